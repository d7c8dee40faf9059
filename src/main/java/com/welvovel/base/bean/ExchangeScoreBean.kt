package com.welvovel.base.bean

/**
 * 积分兑换免广告的结果
 */
class ExchangeScoreBean {
    /** 免广告截止时间（秒） */
    var free_time: Long = 0
}
