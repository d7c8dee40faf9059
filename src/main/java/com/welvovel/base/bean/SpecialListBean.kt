package com.welvovel.base.bean

/**
 * One page of the topic (special) list.
 */
class SpecialListBean {
    var page: String = "1"
    var pagecount: Int = 0
    var list: List<DataBean>? = null

    /** A topic; total is its number of videos. */
    class DataBean {
        var topic_id: Int = 0
        var topic_name: String = ""
        var topic_pic_slide: String = ""
        var total: Int = 0
    }
}
