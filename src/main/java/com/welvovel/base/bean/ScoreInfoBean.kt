package com.welvovel.base.bean

/**
 * One line of the coin log. add_time is in seconds.
 */
class ScoreInfoBean {
    var desc: String = ""
    var add_time: Int = 0
    var score: Int = 0
}
