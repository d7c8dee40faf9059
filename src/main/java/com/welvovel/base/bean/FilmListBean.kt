package com.welvovel.base.bean

/**
 * 片单列表项
 */
class FilmListBean {
    var lists_id: Int = 0
    var title: String = ""
    /** 片单内前几部影片的封面 */
    var vod_pic: List<String> = listOf()
    var total: Int = 0
    var hits: Int = 0
    var is_up: Int = 0
    var user_nick_name: String = ""
    var user_portrait: String = ""
    /** 本地选中状态 */
    var isChecked: Boolean = false
}
