package com.welvovel.base.bean

/**
 * 领取奖励的结果
 */
class CheckAwardBean {
    var success: Boolean = false
}
