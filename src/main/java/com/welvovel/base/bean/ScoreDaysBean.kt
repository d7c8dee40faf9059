package com.welvovel.base.bean

/**
 * A score shop offer: days without ads for a price in coins.
 */
class ScoreDaysBean {
    var days: Int = 0
    var score: Int = 0
}
