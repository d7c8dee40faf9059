package com.welvovel.base.bean

/**
 * A topic (special) with its videos.
 */
class SpecialDetailBean {
    var info: InfoBean? = null

    class InfoBean {
        var topic_id: Int = 0
        var topic_name: String = ""
        var topic_pic_slide: String? = null
        var topic_blurb: String? = null
        var topic_favs: Int = 0

        /** 1 when the user has collected this topic. */
        var topic_is_fav: Int = 0
        var vod_list: List<DataBean>? = null

        class DataBean {
            var vod_id: String = ""
            var vod_name: String = ""
            var vod_pic: String? = null
            var vod_remarks: String? = null
            var vod_actor: String? = null
            var vod_year: String? = null
            var vod_class: String? = null
            var vod_area: String? = null
        }
    }
}
