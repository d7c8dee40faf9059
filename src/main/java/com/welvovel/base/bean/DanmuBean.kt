package com.welvovel.base.bean

/**
 * 弹幕：内容与出现的播放进度（与 sendDM 提交的 content、v_time 对应）
 */
class DanmuBean {
    var content: String = ""
    var v_time: Long = 0
}
