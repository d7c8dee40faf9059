package com.welvovel.base.bean

/**
 * A hot-search keyword (a video, novel or comic name).
 */
class SearchBean {
    var vod_name: String = ""
}
