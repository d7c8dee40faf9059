package com.welvovel.base.bean

/**
 * 用户主页“评论”动态：一条评论和它所评的影片
 */
class CommentDynamicBean {
    var comment_id: String? = null
    var comment_content: String = ""
    /** 秒 */
    var comment_time: Long = 0
    var vod_id: String? = null
    var vod_name: String = ""
    var vod_pic: String = ""
    var vod_remarks: String = ""
}
