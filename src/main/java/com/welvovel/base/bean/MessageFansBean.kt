package com.welvovel.base.bean

/**
 * One row of a fans or follow list. uid is the other user; is_fans 1 when the viewer follows them
 * back. add_time is in seconds.
 */
class MessageFansBean {
    var id: Int = 0
    var uid: Int = 0
    var user_id: Int = 0
    var name: String = ""
    var add_time: Int = 0
    var is_fans: Int = 0
    var user_portrait: String? = null

    /** Selection in the list's edit mode. */
    var isChecked: Boolean = false
}
