// Ranking, film library, topic and invite area of the backend replacement:
// getRankType, getRankList, getVodList, getSpecialList, getSpecialDetailList, getTopicList, addLog
// and getShareInfo, over data/seed-library.json and the "ulogs" table (favourites of any kind).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.ceil

object LibraryRoutes {
    /** "全部" (or nothing) leaves a filter open. */
    private const val ALL = "全部"
    private const val SPECIAL_PAGE_SIZE = 10
    private const val LIST_PAGE_SIZE = 20

    fun register(server: StubServer) {
        fun seed(): JsonObject = server.doc("library")
        fun videos(): List<JsonObject> = seed().getAsJsonArray("videos").map { it.asJsonObject }
        fun topics(): List<JsonObject> = seed().getAsJsonArray("topics").map { it.asJsonObject }
        fun url(path: String): String = if (path.startsWith("http")) path else server.baseUrl + path

        server.route("getRankType") { ok(seed().getAsJsonArray("rank_types")) }

        // The order of a period comes from the seed's hit counts of that period.
        server.route("getRankList") { req ->
            val hits = when (req.str("order")) {
                "month" -> "vod_hits_month"
                "all" -> "vod_hits"
                else -> "vod_hits_week"
            }
            val ranked = videos().filter { it.str("type_id") == req.str("type_id") }
                .sortedByDescending { it.long(hits) }
            listResult(ranked, req.int("page", 1), LIST_PAGE_SIZE) {
                it.only("vod_id", "vod_name", "vod_year", "vod_remarks", "vod_area", "vod_actor", "vod_score")
                    .also { o -> o["vod_pic"] = url(it.str("vod_pic")) }
            }
        }

        // state is the type name; cs, area, year and version narrow the list unless "全部".
        server.route("getVodList") { req ->
            val state = req.str("state").ifEmpty { ALL }
            val filters = listOf("type_name" to state, "vod_class" to req.str("cs"), "vod_area" to req.str("area"),
                "vod_year" to req.str("year"), "vod_version" to req.str("version"))
            val found = videos().filter { v -> filters.all { (key, value) -> value.isEmpty() || value == ALL || v.str(key) == value } }
            val extends = seed().getAsJsonObject("type_extend")
            val extend = extends.getAsJsonObject(state) ?: extends.getAsJsonObject("电影")
            val data = JsonObject()
            data["list"] = found.page(req.int("page", 1), req.int("limit", 18)).map {
                it.only("vod_id", "vod_name", "vod_remarks", "vod_content").also { o -> o["vod_pic"] = url(it.str("vod_pic")) }
            }.toJsonArray()
            data["classes"] = JsonObject().also { it["type_extend"] = extend }
            ok(data)
        }

        // Favourites of a topic: ulogs rows with ulog_mid 3 and ulog_type 2 (ApiService.LOG_TYPE_FAV).
        fun topicFavs(topicId: Int): List<JsonObject> =
            server.table("ulogs").filter { it.int("ulog_mid") == 3 && it.int("ulog_type") == 2 && it.int("ulog_rid") == topicId }

        server.route("getSpecialList") { req ->
            val all = topics()
            val page = req.int("page", 1)
            val o = JsonObject()
            o["page"] = page.toString()
            o["pagecount"] = maxOf(1, ceil(all.size / SPECIAL_PAGE_SIZE.toDouble()).toInt())
            o["list"] = all.page(page, SPECIAL_PAGE_SIZE).map {
                it.only("topic_id", "topic_name").also { t ->
                    t["topic_pic_slide"] = url(it.str("topic_pic_slide"))
                    t["total"] = it.getAsJsonArray("vod_ids").size()
                }
            }.toJsonArray()
            json(o)
        }

        server.route("getSpecialDetailList") { req ->
            val topic = topics().firstOrNull { it.int("topic_id") == req.int("topic_id") }
            val o = JsonObject()
            if (topic != null) {
                val byId = videos().associateBy { it.int("vod_id") }
                val favs = topicFavs(topic.int("topic_id"))
                val info = topic.only("topic_id", "topic_name", "topic_blurb")
                info["topic_pic_slide"] = url(topic.str("topic_pic_slide"))
                info["topic_favs"] = topic.int("topic_favs") + favs.size
                info["topic_is_fav"] = if (req.userId != null && favs.any { it.int("user_id") == req.userId }) 1 else 0
                info["vod_list"] = JsonArray().also { list ->
                    topic.getAsJsonArray("vod_ids").mapNotNull { byId[it.asInt] }.forEach {
                        list.add(it.only("vod_id", "vod_name", "vod_remarks", "vod_actor", "vod_year", "vod_class", "vod_area")
                            .also { v -> v["vod_pic"] = url(it.str("vod_pic")) })
                    }
                }
                o["info"] = info
            }
            json(o)
        }

        server.route("getTopicList") { req ->
            listResult(topics(), req.int("page", 1), LIST_PAGE_SIZE) {
                it.only("topic_id", "topic_name").also { t -> t["topic_pic_slide"] = url(it.str("topic_pic_slide")) }
            }
        }

        // A favourite log: a topic (ulog_mid 3) is collected or, when already collected, let go
        // (the app toggles on each tap); other kinds are added once (delLog removes them).
        server.route("addLog") { req ->
            val userId = req.userId ?: return@route needLogin()
            val logs = server.table("ulogs")
            val mid = req.int("ulog_mid")
            val type = req.int("ulog_type")
            val rid = req.str("ulog_rid")
            val mine = logs.firstOrNull {
                it.int("user_id") == userId && it.int("ulog_mid") == mid && it.int("ulog_type") == type && it.str("ulog_rid") == rid
            }
            when {
                mine != null && mid == 3 -> logs.remove(mine)
                mine == null -> logs.add(JsonObject().also {
                    it["ulog_id"] = server.nextId("ulogs", "ulog_id")
                    it["user_id"] = userId
                    it["ulog_mid"] = mid
                    it["ulog_type"] = type
                    it["ulog_rid"] = rid
                    it["type_id"] = req.str("type_id")
                    it["ulog_time"] = nowSeconds()
                })
            }
            ok()
        }

        // Invite page: the code is the user's (or one made from the device code when logged out);
        // invite_num counts the invites recorded for the user with that code (StartRoutes); link carries the code.
        server.route("getShareInfo") { req ->
            val code = req.user?.str("invite_code")?.takeIf { it.isNotEmpty() }
                ?: req.userId?.let { "YK" + (100000 + it) }
                ?: ("D" + Integer.toHexString(req.str("unicode").hashCode()).uppercase().padStart(8, '0').take(6))
            val info = seed().getAsJsonObject("invite").deepCopy()
            info["invite_code"] = code
            val owner = server.table("users").firstOrNull { it.str("invite_code") == code }?.int("user_id")
            info["invite_num"] = server.table("invites").count { owner != null && it.int("user_id") == owner }
            info["link"] = server.baseUrl + "invite?code=" + code
            ok(info)
        }
    }
}
