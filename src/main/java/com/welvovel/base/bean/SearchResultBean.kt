package com.welvovel.base.bean

/**
 * One video search result; vod_name may hold <em> marks around the matched words.
 */
class SearchResultBean {
    var vod_id: String = ""
    var vod_name: String = ""
    var vod_pic: String? = null
    var vod_actor: String? = null
    var vod_remarks: String? = null
    var vod_year: String? = null
    var type_name: String? = null
    var vod_area: String? = null
    var vod_score: String? = null
}
