package com.welvovel.base.bean

/**
 * Sign-in state: the week's days, the current streak, totals, and whether today is signed.
 */
class SignInfoBean {
    var list: MutableList<SignLiat> = mutableListOf()
    var days: Int = 0
    var total_day: Int = 0
    var this_mouth: Int = 0

    /** 1 when today is already signed. */
    @JvmField
    var is_sign: Int = 0

    fun is_sign(): Int = is_sign

    /** One day of the sign-in week; status 0 means not signed. */
    class SignLiat {
        var date: String = ""
        var status: Int = 0
        var score: Int = 0
    }
}
