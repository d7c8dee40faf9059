package com.welvovel.base.bean

/**
 * Plain result of SMS, password and profile calls: code 1 means success, msg is shown to the user.
 */
class SmsBean {
    var code: Int = 0
    var msg: String? = null
}
