package com.welvovel.base.bean

/**
 * Novel or comic home page: the banner and one row per category.
 */
class NovelMianBean {
    var banner_list: List<BannerListBean>? = null
    var list: List<ListBean?>? = null

    /** A book: name (searched for on tap), cover image and banner picture. */
    class BannerListBean {
        var name: String? = null
        var image: String? = null
        var banner: String? = null
    }

    /** A category row: cid opens its full list. */
    class ListBean {
        var cid: Int = 0
        var title: String? = null
        var desc: String? = null
        var list: List<BannerListBean>? = null
    }
}
