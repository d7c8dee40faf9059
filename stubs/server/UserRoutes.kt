// User area of the backend replacement: user tab, user home, messages, score tasks/shop/log, film lists, follow.
//
// This file serves the me tab, the user home and profile editor, and the coins;
// messages, follows and film lists are SocialRoutes'. Coins live in the "users" row ("point"); the
// rules come from data/seed-score.json (doc "score": sign-in week scores, reward-video and timed
// rewards, tasks, shop offers). Per-user coin state is kept in the users row too:
//   sign_dates    ["yyyy-MM-dd", ...] days signed in
//   sign_ad_date  day the "watch a video after signing" bonus was taken
//   vod_ad_date, vod_ad_num   reward videos watched that day
//   next_time     when the timed reward can next be claimed (seconds)
//   claimed       {task type: day claimed (everyday tasks) or "new" (new-user tasks)}
//   info_done     1 once the profile was edited (task new_info)
//   free_time     end of the ad-free time bought in the shop (seconds)
// and every change of coins is a row of table "score_logs" (user_id, desc, score: + income /
// - expense, type 1 income / 2 expense, add_time).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object UserRoutes {

    private const val LIMIT = 20

    fun register(server: StubServer) {
        // ---- profile ------------------------------------------------------------------------------
        // user_sex: 1 男, otherwise 女 (the app shows and compares the text).
        server.route("editUserInFo") { req ->
            val user = req.user ?: return@route needLogin()
            val nick = req.str("user_nick_name").trim()
            if (nick.isEmpty()) return@route fail("请输入昵称")
            if (nick.length > 20) return@route fail("昵称最多20个字")
            user["user_nick_name"] = nick
            req.field("user_portrait")?.takeIf { it.isNotEmpty() }?.let { user["user_portrait"] = it }
            user["user_sex"] = if (req.int("user_sex") == 1) "男" else "女"
            val sign = req.str("user_sign")
            user["user_sign"] = sign
            user["signature"] = sign
            user["info_done"] = 1
            ok(null, "修改成功")
        }

        // ---- user home: a user's comments ---------------------------------------------------------
        server.route("getDynamic") { req ->
            val uid = req.int("user_id")
            val rows = server.table("comments").filter { it.int("user_id") == uid }.sortedByDescending { it.long("comment_time") }
            listResult(rows, req.int("page", 1), LIMIT) { row ->
                val o = row.only("comment_id", "comment_content", "comment_time", "vod_id")
                server.videoById(row.str("vod_id"))?.let { v ->
                    o["vod_name"] = v.str("vod_name")
                    o["vod_pic"] = v.str("vod_pic")
                    o["vod_remarks"] = v.str("vod_remarks")
                }
                o
            }
        }

        // Only one's own comment can be deleted; its replies go with it.
        server.route("commentDelComment") { req ->
            val uid = req.userId ?: return@route needLogin()
            val id = req.int("comment_id")
            val comments = server.table("comments")
            val row = comments.firstOrNull { it.int("comment_id") == id } ?: return@route fail("评论不存在")
            if (row.int("user_id") != uid) return@route fail("只能删除自己的评论")
            comments.removeAll { it.int("comment_id") == id || it.int("comment_pid") == id }
            ok(null, "删除成功")
        }

        // ---- sign-in ------------------------------------------------------------------------------
        server.route("signInFo") { req ->
            val user = req.user ?: return@route needLogin()
            ok(server.signInfo(user))
        }

        server.route("sign") { req ->
            val user = req.user ?: return@route needLogin()
            val today = today()
            val dates = user.signDates()
            if (today.toString() in dates) return@route fail("今天已经签到过了")
            val streak = streak(dates, today.minusDays(1))
            val score = server.rules().getAsJsonArray("sign_scores")[streak % 7].asInt
            dates.add(today.toString())
            user["sign_dates"] = JsonArray().also { a -> dates.forEach { a.add(it) } }
            server.addCoins(user, score, "签到奖励")
            val o = JsonObject()
            o["score"] = score.toString()
            o["ad_score"] = server.rules().int("ad_score").toString()
            ok(o, "签到成功")
        }

        // type "sign_ad": the bonus video after signing (once a day); "<task_type>-<n>": reward video
        // n (0-based) of the day, which must be the next one.
        server.route("checkAward") { req ->
            val user = req.user ?: return@route needLogin()
            val rules = server.rules()
            val type = req.str("type")
            val today = today().toString()
            val success = when {
                type == "sign_ad" -> {
                    if (today !in user.signDates() || user.str("sign_ad_date") == today) false
                    else {
                        user["sign_ad_date"] = today
                        server.addCoins(user, rules.int("ad_score"), "签到看视频奖励")
                        true
                    }
                }
                type.startsWith(rules.str("task_type") + "-") -> {
                    val n = type.substringAfterLast('-').toIntOrNull()
                    val done = user.vodAdNum()
                    if (n != done || done >= rules.int("vod_ad_total")) false
                    else {
                        user["vod_ad_date"] = today
                        user["vod_ad_num"] = done + 1
                        server.addCoins(user, rules.int("ad_score"), "看视频奖励")
                        true
                    }
                }
                else -> false
            }
            val o = JsonObject()
            o["success"] = success
            if (success) ok(o, "领取成功") else apiResult(0, "没有可领取的奖励", o)
        }

        // ---- task centre --------------------------------------------------------------------------
        server.route("scoreTask") { req ->
            val user = req.user ?: return@route needLogin()
            val rules = server.rules()
            // The timed reward's first count-down starts with the user's first visit.
            if (!user.has("next_time")) user["next_time"] = nowSeconds() + rules.int("count_down")
            val o = JsonObject()
            o["point"] = user.int("point")
            o["today_score"] = server.table("score_logs")
                .filter { it.int("user_id") == user.int("user_id") && it.int("score") > 0 && day(it.long("add_time")) == today() }
                .sumOf { it.int("score") }
            o["task_type"] = rules.str("task_type")
            o["vod_ad_num"] = user.vodAdNum()
            o["vod_ad_total"] = rules.int("vod_ad_total")
            o["ad_score"] = rules.int("ad_score")
            o["ten_score"] = rules.int("ten_score")
            o["count_down"] = maxOf(0L, user.long("next_time") - nowSeconds())
            o["ran_sign_day"] = streak(user.signDates(), today())
            o["everyday_task"] = server.tasks(user, "everyday")
            o["new_task"] = server.tasks(user, "new")
            ok(o)
        }

        // Claims a finished task (type of a task, score from the rules, not the app) or the timed
        // reward (type "count_down", once its count-down is over).
        server.route("getScore") { req ->
            val user = req.user ?: return@route needLogin()
            val rules = server.rules()
            val type = req.str("type")
            if (type == "count_down") {
                if (user.long("next_time") > nowSeconds()) return@route fail("时间未到，请稍后再来")
                user["next_time"] = nowSeconds() + rules.int("count_down")
                server.addCoins(user, rules.int("ten_score"), "定时领取金币")
                return@route ok(null, "领取成功")
            }
            val task = server.tasks(user, null).map { it.asJsonObject }.firstOrNull { it.str("type") == type } ?: return@route fail("任务不存在")
            when (task.int("status")) {
                0 -> return@route fail("任务未完成")
                2 -> return@route fail("已经领取过了")
            }
            val claimed = user.getAsJsonObject("claimed") ?: JsonObject().also { user["claimed"] = it }
            claimed[type] = if (task.str("group") == "new") "new" else today().toString()
            server.addCoins(user, task.int("score"), task.str("name"))
            ok(null, "领取成功")
        }

        // type 1 income, 2 expense; newest first.
        server.route("getScoreLog") { req ->
            val uid = req.userId ?: return@route needLogin()
            val type = req.int("type", 1)
            val rows = server.table("score_logs").filter { it.int("user_id") == uid && it.int("type") == type }.reversed()
            listResult(rows, req.int("page", 1), LIMIT) { it.only("desc", "score", "add_time") }
        }

        // ---- coin shop ----------------------------------------------------------------------------
        server.route("getScoreDays") { _ ->
            ok(server.rules().getAsJsonArray("shop"))
        }

        server.route("exchangeScore") { req ->
            val user = req.user ?: return@route needLogin()
            val days = req.int("days")
            val offer = server.rules().getAsJsonArray("shop").map { it.asJsonObject }.firstOrNull { it.int("days") == days }
                ?: return@route fail("兑换项不存在")
            val price = offer.int("score")
            if (user.int("point") < price) return@route fail("金币不足")
            server.addCoins(user, -price, "兑换免广告${days}天")
            val freeTime = maxOf(user.long("free_time"), nowSeconds()) + days * 86400L
            user["free_time"] = freeTime
            val o = JsonObject()
            o["free_time"] = freeTime
            ok(o, "兑换成功")
        }
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("MM.dd")

    private fun today(): LocalDate = LocalDate.now()

    private fun day(seconds: Long): LocalDate =
        java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun StubServer.rules(): JsonObject = doc("score")

    private fun StubServer.videoById(id: String): JsonObject? =
        (table("videos") + table("player-videos")).firstOrNull { it.str("vod_id") == id }

    private fun JsonObject.signDates(): MutableList<String> =
        getAsJsonArray("sign_dates")?.map { it.asString }?.toMutableList() ?: ArrayList()

    /** Reward videos watched today. */
    private fun JsonObject.vodAdNum(): Int = if (str("vod_ad_date") == today().toString()) int("vod_ad_num") else 0

    /** Days signed in a row, ending on `last`. */
    private fun streak(dates: List<String>, last: LocalDate): Int {
        var n = 0
        var d = last
        while (d.toString() in dates) {
            n++
            d = d.minusDays(1)
        }
        return n
    }

    /**
     * The sign-in week: seven days from the first day of the current 7-day round (a round that
     * ended yesterday makes a new one start today), each with its coins and whether it was signed.
     */
    private fun StubServer.signInfo(user: JsonObject): JsonObject {
        val today = today()
        val dates = user.signDates()
        val signedToday = today.toString() in dates
        val days = streak(dates, if (signedToday) today else today.minusDays(1))
        val start = today.minusDays(if (signedToday) ((days - 1) % 7).toLong() else (days % 7).toLong())
        val scores = rules().getAsJsonArray("sign_scores")
        val list = JsonArray()
        for (i in 0 until 7) {
            val d = start.plusDays(i.toLong())
            list.add(JsonObject().apply {
                this["date"] = if (d == today) "今天" else d.format(DAY)
                this["status"] = if (d.toString() in dates) 1 else 0
                this["score"] = scores[i].asInt
            })
        }
        val o = JsonObject()
        o["list"] = list
        o["days"] = days
        o["total_day"] = dates.size
        o["this_mouth"] = dates.count { it.startsWith(today.toString().substring(0, 7)) }
        o["is_sign"] = if (signedToday) 1 else 0
        return o
    }

    /**
     * The tasks of a group ("everyday", "new", or all for null) with the user's status: 2 claimed
     * (today for everyday tasks), 1 done and claimable, 0 not done yet.
     */
    private fun StubServer.tasks(user: JsonObject, group: String?): JsonArray {
        val uid = user.int("user_id")
        val today = today()
        val claimed = user.getAsJsonObject("claimed") ?: JsonObject()
        val comments = table("comments").filter { it.int("user_id") == uid }
        val out = JsonArray()
        for (t in rules().getAsJsonArray("tasks").map { it.asJsonObject }) {
            if (group != null && t.str("group") != group) continue
            val type = t.str("type")
            val done = when (type) {
                "first_comment" -> comments.any { day(it.long("comment_time")) == today }
                "new_comment" -> comments.isNotEmpty()
                "new_info" -> user.int("info_done") == 1
                else -> false
            }
            val taken = claimed.str(type).let { if (t.str("group") == "new") it.isNotEmpty() else it == today.toString() }
            out.add(t.deepCopy().apply { this["status"] = if (taken) 2 else if (done) 1 else 0 })
        }
        return out
    }

    /** Adds (or with a negative score spends) coins and writes the log line. */
    private fun StubServer.addCoins(user: JsonObject, score: Int, desc: String) {
        user["point"] = user.int("point") + score
        table("score_logs").add(JsonObject().apply {
            this["user_id"] = user.int("user_id")
            this["desc"] = desc
            this["score"] = score
            this["type"] = if (score >= 0) 1 else 2
            this["add_time"] = nowSeconds()
        })
    }
}
