package com.welvovel.base.bean

/**
 * 首页“猜你喜欢”分页数据
 */
class HomePageDataBean {
    var page: Int = 0
    var pagecount: Int = 0
    var list: List<ListDTO>? = null

    class ListDTO {
        var vod_id: Int = 0
        var type_id: Int = 0
        var vod_name: String = ""
        var vod_pic: String = ""
        var vod_remarks: String = ""
        var vod_content: String = ""
        var vod_score: String = ""
    }
}
