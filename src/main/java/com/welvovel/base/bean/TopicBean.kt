package com.welvovel.base.bean

/**
 * A topic of the topic tab.
 */
class TopicBean {
    var topic_id: Int = 0
    var topic_name: String = ""
    var topic_pic_slide: String? = null
}
