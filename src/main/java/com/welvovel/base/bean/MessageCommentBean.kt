package com.welvovel.base.bean

/**
 * A comment another user left on the user's content. add_time is in seconds.
 */
class MessageCommentBean {
    var id: Int = 0
    var user_nick_name: String = ""
    var content: String = ""
    var add_time: Int = 0
    var user_portrait: String? = null

    /** Selection in the list's edit mode. */
    var isChecked: Boolean = false
}
