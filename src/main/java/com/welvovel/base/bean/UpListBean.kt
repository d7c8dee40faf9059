package com.welvovel.base.bean

/**
 * A like received from another user. add_time is in seconds.
 */
class UpListBean {
    var id: Int = 0
    var user_id: Int = 0
    var user_nick_name: String = ""
    var add_time: Int = 0
    var user_portrait: String? = null

    /** Selection in the list's edit mode. */
    var isChecked: Boolean = false
}
