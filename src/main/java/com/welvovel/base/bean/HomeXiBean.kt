package com.welvovel.base.bean

/**
 * 首页“猜你喜欢”横向分区
 */
class HomeXiBean {
    var like: MutableList<HomeDataBean.LikeDTO>? = null
}
