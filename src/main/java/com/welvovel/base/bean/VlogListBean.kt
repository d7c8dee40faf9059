package com.welvovel.base.bean

/**
 * A play history record kept on the server (getVlogList); merged into the local history.
 */
class VlogListBean {
    var vod_id: String = ""
    var type_id: Int = 0
    var vod_name: String = ""
    var vod_pic: String = ""
    var sourceIndex: Int = 0
    var numIndex: Int = 0
    var view_second: Float = 0f
    var proportion: Float = 0f
}
