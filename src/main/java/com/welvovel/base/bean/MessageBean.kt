package com.welvovel.base.bean

/**
 * Message centre overview: the latest entry and unread count of each message kind.
 */
class MessageBean {
    var fans: ItemBean = ItemBean()
    var comment: ItemBean = ItemBean()
    var up: ItemBean = ItemBean()
    var notice: ItemBean = ItemBean()

    /**
     * add_time is in seconds (0 when there is none); action is "up" for a like, else a collect.
     */
    class ItemBean {
        var num: Int = 0
        var content: String = ""
        var user_nick_name: String = ""
        var add_time: Int = 0
        var action: String = ""
    }
}
