package com.welvovel.base.bean

/**
 * 我的反馈分页列表
 */
class FeedbackListBean {
    var total: Int = 0
    var list: List<ListBean>? = null

    class ListBean {
        var content: String = ""
        var time: String = ""
        /** 0 内容报错，1 资源找片，2 功能建议，3 其他 */
        var type_id: Int = 0
        var reply: String = ""
        var reply_time: String = ""
    }
}
