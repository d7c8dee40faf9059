package com.welvovel.base.bean

/**
 * All books of one novel or comic category.
 */
class TypeBookListsBean {
    var title: String? = null
    var desc: String? = null
    var list: List<NovelMianBean.BannerListBean>? = null
}
