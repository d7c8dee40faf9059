package com.welvovel.base.bean

/**
 * 推广页信息；answer 中用 "$" 分行，link 为邀请链接（生成二维码）
 */
class InviteBean {
    var title: String = ""
    var invite_num: Int = 0
    var invite_code: String = ""
    var explain_title: String = ""
    var explain_desc: String = ""
    var rule: String = ""
    var rule_desc: String = ""
    var question: String = ""
    var answer: String = ""
    var link: String = ""
}
