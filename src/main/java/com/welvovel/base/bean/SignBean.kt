package com.welvovel.base.bean

/**
 * Result of a sign-in: coins earned and coins a reward video would add.
 */
class SignBean {
    var score: String? = null
    var ad_score: String? = null
}
