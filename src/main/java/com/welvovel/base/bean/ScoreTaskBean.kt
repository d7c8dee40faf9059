package com.welvovel.base.bean

/**
 * The coin task page: balances, reward-video counters, the countdown reward and the task lists.
 * Rows of daily_task/everyday_task whose type equals task_type are reward-video tasks.
 */
class ScoreTaskBean {
    var point: Int = 0
    var today_score: Int = 0
    var total_score: String? = null
    var can_refer_score: Int? = null
    var refer_score: Int? = null
    var ran_sign_day: Int? = null

    var task_type: String = ""
    var vod_ad_num: Int = 0
    var vod_ad_total: Int = 0
    var ad_score: Int = 0
    var ten_score: Int = 0

    /** Seconds until the countdown reward can be claimed; 0 when it can be claimed now. */
    var count_down: Int = 0

    var everyday_task: MutableList<EverydayTaskBean> = mutableListOf()
    var new_task: MutableList<EverydayTaskBean> = mutableListOf()

    /** One flag per reward-video slot of the day, true for the slots already watched. */
    val ad_task_list: List<Boolean>?
        get() = List(vod_ad_total) { it < vod_ad_num }

    /** The daily tasks (the screen reads them under this name too). */
    val daily_task: List<EverydayTaskBean>?
        get() = everyday_task

    /** A task; status 0 open, 1 done and claimable, 2 claimed. */
    class EverydayTaskBean {
        var name: String = ""
        var type: String = ""
        var desc: String = ""
        var score: Int = 0
        var status: Int = 0
    }
}
