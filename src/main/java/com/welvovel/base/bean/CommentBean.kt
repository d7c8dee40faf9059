package com.welvovel.base.bean

/**
 * 影片评论；sub 为回复列表，comment_id 为 "0" 时是系统消息
 */
class CommentBean {
    var comment_id: String = ""
    var user_id: String = ""
    var news_id: String = ""
    var user_portrait: String = ""
    var comment_name: String = ""
    var comment_content: String = ""
    /** 秒 */
    var comment_time: Long = 0
    var comment_up: Int = 0
    var is_up: Int = 0
    var comment_reply: Int = 0
    var sub: ArrayList<CommentBean>? = null
    /** 1 表示这是对 nick_name 的回复 */
    var is_reply: Int = 0
    var nick_name: String = ""
    /** 本地已加载的回复页 */
    var page: Int = 0
}
