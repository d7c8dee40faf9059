package com.welvovel.base.bean

/**
 * A reply another user left on the user's comment, on the video vod_id. comment_time is in
 * seconds.
 */
class MessageReplyBean {
    var comment_id: Int = 0
    var user_id: Int = 0
    var vod_id: String = ""
    var comment_name: String = ""
    var comment_content: String = ""
    var comment_time: Int = 0
    var user_portrait: String? = null

    /** Selection in the list's edit mode. */
    var isChecked: Boolean = false
}
