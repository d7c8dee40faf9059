package com.welvovel.base.bean

/**
 * 片单里的影片（片单详情、添加片单的候选/搜索结果、追更列表）
 */
class AddFIlmBean {
    var vod_id: String = ""
    var vod_name: String = ""
    var vod_pic: String = ""
    var vod_year: String = ""
    var vod_area: String = ""
    var vod_remarks: String = ""
    var vod_actor: String = ""
    var type_name: String = ""
    /** 片单中给这部影片写的推荐语 */
    var intro: String = ""
    var is_fav: Int = 0
    /** 追更记录 id，删除追更时提交 */
    var fid: Int = 0
    /** 搜索联想词 */
    var suggestion: String = ""
    /** 本地选中状态 */
    var isChecked: Boolean = false
}
