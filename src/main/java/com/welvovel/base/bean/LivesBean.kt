package com.welvovel.base.bean

/**
 * 直播频道；vod_play_url 为 "名称$线路1$线路2..."
 */
class LivesBean {
    var vod_name: String = ""
    var vod_pic: String = ""
    var vod_play_url: String = ""
}
