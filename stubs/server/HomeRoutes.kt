// Home area of the backend replacement: main screen, home tab pages, ranking, film library, topics, invite, live.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Home tab and live TV, built from the shared tables (types, videos, banners) and data/seed-home.json
 * (section layout of each category page, live channels and their tabs).
 */
object HomeRoutes {
    /** Types whose home page is not a film category: recommend, novels, comics, live. */
    private val PAGE_TYPES = setOf(20, 22, 23, 24)

    fun register(server: StubServer) {
        // Home tabs: the types by type_sort plus the live tab. The whole reply is the bean (not wrapped).
        server.route("getVodType") {
            val types = (server.table("types") + server.doc("home").getAsJsonObject("live_type"))
                .sortedBy { it.int("type_sort") }
                .map { JsonObject().apply { this["type_id"] = it.str("type_id"); this["type_name"] = it.str("type_name") } }
            json(JsonObject().apply { add("list", types.toJsonArray()) })
        }

        // One category page: its banners and sections. The recommend page (20) has one section per
        // film type whose "more" switches to that type's tab; a film type has the sections of seed-home.
        server.route("getVodCategory") { req ->
            val type = req.str("type")
            val home = server.doc("home")
            val data = JsonObject()
            data["condition1"] = "全部"
            data["condition2"] = "全部"
            data.add("banner", server.table("banners").filter { it.str("type_id") == type }.map { b ->
                val video = server.table("videos").firstOrNull { it.str("vod_id") == b.str("vod_id") }
                JsonObject().apply {
                    this["vod_id"] = b.int("vod_id")
                    this["vod_name"] = b.str("banner_title").ifEmpty { video?.str("vod_name") ?: "" }
                    this["vod_pic_slide"] = b.str("banner_pic").ifEmpty { video?.str("vod_pic_slide") ?: "" }
                    this["vod_jumpurl"] = ""
                }
            }.toJsonArray())
            val sections = JsonArray()
            if (type == "20") {
                server.table("types").filter { it.int("type_id") !in PAGE_TYPES }.sortedBy { it.int("type_sort") }.forEach { t ->
                    val videos = videosOf(server, t.str("type_id")).sortedByDescending { it.int("vod_hits") }
                    sections.add(section(home, t.str("type_name"), "20", t.str("type_id"), "全部", "全部", "全部", videos, false))
                }
            } else {
                home.getAsJsonObject("sections")?.getAsJsonArray(type)?.forEach { s ->
                    val o = s.asJsonObject
                    val videos = videosOf(server, type).filter {
                        matches(it.str("vod_class"), o.str("classes")) && matches(it.str("vod_area"), o.str("area")) &&
                            matches(it.str("vod_year"), o.str("year"))
                    }.sortedByDescending { if (o.str("sort") == "time") it.long("vod_time") else it.long("vod_hits") }
                    sections.add(section(home, o.str("title"), type, type, o.str("classes"), o.str("area"), o.str("year"), videos,
                        o.get("preview")?.asBoolean == true))
                }
            }
            data.add("list", sections)
            ok(data)
        }

        // "猜你喜欢" on the recommend page: every film by hits, a page at a time (plain bean reply).
        server.route("getVodLikeList") { req ->
            val size = server.doc("home").int("like_page_size").coerceAtLeast(1)
            val all = server.table("videos").filter { it.int("type_id") !in PAGE_TYPES }.sortedByDescending { it.int("vod_hits") }
            val page = req.int("page", 1)
            val o = JsonObject()
            o["page"] = page
            o["pagecount"] = (all.size + size - 1) / size
            o.add("list", all.page(page, size).map { v ->
                v.only("vod_id", "type_id", "vod_name", "vod_pic", "vod_remarks", "vod_content", "vod_score")
            }.toJsonArray())
            json(o)
        }

        // Banners of the found page for a type.
        server.route("getFoundBanner") { req ->
            ok(server.table("banners").filter { it.str("type_id") == req.str("type") }.toJsonArray())
        }

        // Live channels of a home live sub-tab (id 1..3): vod_play_url is "name$line1$line2...".
        server.route("getLives") { req ->
            ok(lives(server, req.int("id")).map { l ->
                JsonObject().apply {
                    this["vod_name"] = l.str("vod_name")
                    this["vod_pic"] = l.str("vod_pic")
                    this["vod_play_url"] = playUrl(l)
                }
            }.toJsonArray())
        }

        // Live directory tabs: each tab's channels as "name$line$line#name$line...".
        server.route("getLiveTabs") {
            ok(server.doc("home").getAsJsonArray("live_tabs").map { it.asJsonObject }.map { t ->
                JsonObject().apply {
                    this["type_name"] = t.str("type_name")
                    this["content"] = lives(server, t.int("id")).joinToString("#") { playUrl(it) }
                }
            }.toJsonArray())
        }
    }

    /** "全部" and an empty filter match anything; otherwise the comma list must hold the value. */
    private fun matches(values: String, filter: String): Boolean =
        filter.isEmpty() || filter == "全部" || values.split(",").any { it.trim() == filter }

    private fun videosOf(server: StubServer, type: String) = server.table("videos").filter { it.str("type_id") == type }

    private fun lives(server: StubServer, tab: Int) =
        server.doc("home").getAsJsonArray("lives").map { it.asJsonObject }.filter { it.int("tab") == tab }

    private fun playUrl(live: JsonObject): String =
        (listOf(live.str("vod_name")) + live.getAsJsonArray("lines").map { it.asString }).joinToString("$")

    /** A section (HomeDataBean.ListDTO) over [videos]; with [preview] its rows carry a preview video. */
    private fun section(
        home: JsonObject, title: String, typeId: String, toTypeId: String,
        classes: String, area: String, year: String, videos: List<JsonObject>, preview: Boolean
    ): JsonObject {
        val colors = home.getAsJsonArray("colors")?.map { it.asString }.orEmpty().ifEmpty { listOf("222222") }
        return JsonObject().apply {
            this["title"] = title
            this["type_id"] = typeId
            this["to_type_id"] = toTypeId
            this["classes"] = classes
            this["area"] = area
            this["year"] = year
            this["index"] = 1
            add("list", videos.mapIndexed { i, v ->
                JsonObject().apply {
                    this["vod_id"] = v.int("vod_id")
                    this["type_id"] = v.int("type_id")
                    this["vod_name"] = v.str("vod_name")
                    this["vod_pic"] = v.str("vod_pic")
                    this["vod_pic_thumb"] = v.str("vod_pic_slide").ifEmpty { v.str("vod_pic") }
                    this["vod_pic_screenshot"] = if (preview) previewUrl(v) else ""
                    this["vod_remarks"] = v.str("vod_remarks")
                    this["vod_content"] = v.str("vod_content")
                    this["vod_blurb"] = v.str("vod_blurb")
                    this["vod_sub"] = v.str("vod_class")
                    this["vod_score"] = v.str("vod_score")
                    this["vod_color"] = colors[i % colors.size]
                    this["is_follow"] = 0
                }
            }.toJsonArray())
        }
    }

    /** The first media line (mp4 or HLS) of a video, used as its short preview clip. */
    private fun previewUrl(video: JsonObject): String =
        video.getAsJsonArray("vod_play_list")?.flatMap { it.asJsonObject.getAsJsonArray("urls") ?: JsonArray() }
            ?.map { it.asJsonObject.str("url") }?.firstOrNull { it.endsWith(".mp4") || it.endsWith(".m3u8") } ?: ""
}
