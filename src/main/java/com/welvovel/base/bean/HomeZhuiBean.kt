package com.welvovel.base.bean

/**
 * 首页“你正在追”横向分区
 */
class HomeZhuiBean {
    var zhui: MutableList<HomeDataBean.ZhuiDTO>? = null
}
