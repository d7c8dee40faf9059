// Messages, fans and follows, film lists and follow-ups.
//
// Tables: the shared "users", "follows" (user_id follows to_user_id), "comments" and "messages";
// this area's "lists" (film lists, seed-lists.json: lists_id, user_id, title, intro, tags,
// vod_list [{vod_id, intro}], ups and favs [user ids], add_time) and Player's "flogs" (follow-ups).
// Messages rows: msg_id, user_id (recipient), type ("notice", "fans", "follow", "comment",
// "reply", "up"), from_user_id, ref (what made it), title, content, action, vod_id, comment_id,
// add_time, is_read, deleted. Notices come from the seed; the others are made here from the
// follows, comments and lists tables the first time the recipient asks (sync), so a follow, a reply
// or a like by another user shows up as a message. Deleting one hides it (deleted 1) so that it is
// not made again.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object SocialRoutes {

    private const val LIMIT = 20

    fun register(server: StubServer) {
        // ---- messages ---------------------------------------------------------------------------
        server.route("getMessageList") { req ->
            val uid = req.userId ?: return@route needLogin()
            server.sync(uid)
            val o = JsonObject()
            for ((key, type) in listOf("fans" to "fans", "comment" to "comment", "up" to "up", "notice" to "notice")) {
                val rows = server.inbox(uid, type)
                val last = rows.firstOrNull()
                val item = JsonObject()
                item["num"] = rows.count { it.int("is_read") == 0 }
                item["content"] = last?.str("content") ?: ""
                item["user_nick_name"] = last?.let { server.userById(it.int("from_user_id"))?.str("user_nick_name") } ?: ""
                item["add_time"] = last?.int("add_time") ?: 0
                item["action"] = last?.str("action") ?: ""
                o[key] = item
            }
            ok(o)
        }

        // Fans of user_id (0: the logged-in user); is_fans 1 when the viewer follows the fan back.
        server.route("getFans") { req ->
            val uid = req.userId ?: return@route needLogin()
            val target = req.int("user_id").takeIf { it != 0 } ?: uid
            server.sync(target)
            val rows = server.inbox(target, "fans").filter { server.follows(it.int("from_user_id"), target) }
            if (target == uid) rows.forEach { it["is_read"] = 1 }
            listResult(rows, req.int("page", 1), LIMIT) { server.userRow(it, it.int("from_user_id"), uid) }
        }

        // Users that user_id follows (0: the logged-in user).
        server.route("getFollow") { req ->
            val uid = req.userId ?: return@route needLogin()
            val target = req.int("user_id").takeIf { it != 0 } ?: uid
            server.sync(target)
            val rows = server.inbox(target, "follow").filter { server.follows(target, it.int("from_user_id")) }
            listResult(rows, req.int("page", 1), LIMIT) { server.userRow(it, it.int("from_user_id"), uid) }
        }

        server.route("addFollow") { req ->
            val uid = req.userId ?: return@route needLogin()
            val to = req.int("user_id")
            when {
                server.userById(to) == null -> fail("用户不存在")
                to == uid -> fail("不能关注自己")
                server.follows(uid, to) -> fail("已关注")
                else -> {
                    server.table("follows").add(JsonObject().apply {
                        this["user_id"] = uid
                        this["to_user_id"] = to
                        this["add_time"] = nowSeconds()
                    })
                    ok(null, "关注成功")
                }
            }
        }

        server.route("delFollow") { req ->
            val uid = req.userId ?: return@route needLogin()
            val to = req.int("user_id")
            if (!server.table("follows").removeAll { it.int("user_id") == uid && it.int("to_user_id") == to }) fail("未关注")
            else ok(null, "已取消关注")
        }

        server.route("getMessageCommentList") { req ->
            val uid = req.userId ?: return@route needLogin()
            server.sync(uid)
            val rows = server.inbox(uid, "comment").onEach { it["is_read"] = 1 }
            listResult(rows, req.int("page", 1), LIMIT) { m ->
                val from = server.userById(m.int("from_user_id"))
                JsonObject().apply {
                    this["id"] = m.int("msg_id")
                    this["user_nick_name"] = from?.str("user_nick_name") ?: ""
                    this["user_portrait"] = from?.str("user_portrait") ?: ""
                    this["content"] = m.str("content")
                    this["add_time"] = m.int("add_time")
                }
            }
        }

        server.route("getMessageReplyList") { req ->
            val uid = req.userId ?: return@route needLogin()
            server.sync(uid)
            listResult(server.inbox(uid, "reply"), req.int("page", 1), LIMIT) { m ->
                val from = server.userById(m.int("from_user_id"))
                JsonObject().apply {
                    this["comment_id"] = m.int("comment_id")
                    this["user_id"] = m.int("from_user_id")
                    this["vod_id"] = m.str("vod_id")
                    this["comment_name"] = from?.str("user_nick_name") ?: ""
                    this["user_portrait"] = from?.str("user_portrait") ?: ""
                    this["comment_content"] = m.str("content")
                    this["comment_time"] = m.int("add_time")
                }
            }
        }

        // Likes and favourites of user_id's film lists (0: the logged-in user).
        server.route("getMessageUpList") { req ->
            val uid = req.userId ?: return@route needLogin()
            val target = req.int("user_id").takeIf { it != 0 } ?: uid
            server.sync(target)
            val rows = server.inbox(target, "up")
            if (target == uid) rows.forEach { it["is_read"] = 1 }
            listResult(rows, req.int("page", 1), LIMIT) { m ->
                val from = server.userById(m.int("from_user_id"))
                JsonObject().apply {
                    this["id"] = m.int("msg_id")
                    this["user_id"] = m.int("from_user_id")
                    this["user_nick_name"] = from?.str("user_nick_name") ?: ""
                    this["user_portrait"] = from?.str("user_portrait") ?: ""
                    this["add_time"] = m.int("add_time")
                }
            }
        }

        // System notices; status 2 unread, 1 read.
        server.route("getSystemMessageList") { req ->
            val uid = req.userId ?: return@route needLogin()
            listResult(server.inbox(uid, "notice"), req.int("page", 1), LIMIT) { m ->
                JsonObject().apply {
                    this["id"] = m.int("msg_id")
                    this["title"] = m.str("title")
                    this["content"] = m.str("content")
                    this["add_time"] = m.long("add_time")
                    this["status"] = if (m.int("is_read") == 0) 2 else 1
                }
            }
        }

        // type 0 deletes the messages ids, 1 marks them read.
        server.route("delMsg") { req ->
            val uid = req.userId ?: return@route needLogin()
            val rows = server.ownMessages(uid, req.str("ids")) { _ -> true }
            if (rows.isEmpty()) return@route fail("请先选择消息")
            if (req.int("type") == 1) rows.forEach { it["is_read"] = 1 } else rows.forEach { it["deleted"] = 1 }
            ok(null, if (req.int("type") == 1) "已读" else "删除成功")
        }

        // Deletes messages of the comment, fans and following lists by their ids.
        server.route("delComment") { req ->
            val uid = req.userId ?: return@route needLogin()
            val rows = server.ownMessages(uid, req.str("ids")) { it.str("type") in setOf("comment", "fans", "follow") }
            if (rows.isEmpty()) return@route fail("请先选择要删除的内容")
            rows.forEach { it["deleted"] = 1 }
            ok(null, "删除成功")
        }

        // Deletes replies by their comment ids.
        server.route("delReply") { req ->
            val uid = req.userId ?: return@route needLogin()
            val ids = idSet(req.str("ids"))
            val rows = server.table("messages").filter {
                it.int("user_id") == uid && it.str("type") == "reply" && it.int("deleted") == 0 && it.int("comment_id") in ids
            }
            if (rows.isEmpty()) return@route fail("请先选择要删除的内容")
            rows.forEach { it["deleted"] = 1 }
            ok(null, "删除成功")
        }

        // ---- film lists -------------------------------------------------------------------------
        server.route("addLists") { req ->
            val uid = req.userId ?: return@route needLogin()
            val title = req.str("title").trim()
            val vodList = try {
                JsonParser.parseString(req.str("vod_list", "[]")).asJsonArray
            } catch (e: Exception) {
                return@route fail("影片数据有误")
            }
            when {
                title.isEmpty() -> return@route fail("请输入片单标题")
                title.length > 20 -> return@route fail("标题最多20字")
                vodList.size() == 0 -> return@route fail("请添加影视")
                vodList.size() > 20 -> return@route fail("最多添加20部影片")
            }
            val id = req.str("lists_id")
            val row = if (id.isEmpty()) {
                JsonObject().also {
                    it["lists_id"] = server.nextId("lists", "lists_id")
                    it["user_id"] = uid
                    it["ups"] = JsonArray()
                    it["favs"] = JsonArray()
                    it["add_time"] = nowSeconds()
                    server.table("lists").add(it)
                }
            } else {
                server.list(id)?.takeIf { it.int("user_id") == uid } ?: return@route fail("片单不存在")
            }
            row["title"] = title
            row["intro"] = req.str("intro")
            row["tags"] = req.str("tags")
            row["vod_list"] = vodList
            ok(null, if (id.isEmpty()) "创建成功" else "修改成功")
        }

        server.route("getListsInfo") { req ->
            val row = server.list(req.str("lists_id")) ?: return@route fail("片单不存在")
            val uid = req.userId
            val owner = server.userById(row.int("user_id"))
            val o = JsonObject()
            o["title"] = row.str("title")
            o["intro"] = row.str("intro")
            o["description"] = row.str("intro")
            o["tags"] = row.str("tags")
            o["vod_list"] = server.films(row, uid)
            o["user_id"] = row.int("user_id")
            o["user_nick_name"] = owner?.str("user_nick_name") ?: ""
            o["user_portrait"] = owner?.str("user_portrait") ?: ""
            o["hits"] = row.ids("ups").size
            o["is_up"] = if (uid != null && uid in row.ids("ups")) 1 else 0
            o["is_fav"] = if (uid != null && uid in row.ids("favs")) 1 else 0
            o["is_self"] = if (uid == row.int("user_id")) 1 else 0
            ok(o)
        }

        server.route("getMyLists") { req ->
            val uid = req.userId ?: return@route needLogin()
            ok(server.table("lists").filter { it.int("user_id") == uid }.sortedByDescending { it.long("add_time") }
                .map { server.listRow(it, uid) })
        }

        server.route("getUserLists") { req ->
            val target = req.int("user_id")
            val rows = server.table("lists").filter { it.int("user_id") == target }.sortedByDescending { it.long("add_time") }
            listResult(rows, req.int("page", 1), LIMIT) { server.listRow(it, req.userId) }
        }

        server.route("delLists") { req ->
            val uid = req.userId ?: return@route needLogin()
            val ids = idSet(req.str("ids"))
            if (!server.table("lists").removeAll { it.int("user_id") == uid && it.int("lists_id") in ids }) fail("请先选择片单")
            else ok(null, "删除成功")
        }

        // up 1 likes, 0 takes it back.
        server.route("upLists") { req ->
            val uid = req.userId ?: return@route needLogin()
            val row = server.list(req.str("lists_id")) ?: return@route fail("片单不存在")
            toggle(row, "ups", uid, req.int("up") == 1)
            ok(null, if (req.int("up") == 1) "点赞成功" else "已取消点赞")
        }

        // fav 1 favourites, 0 takes it back.
        server.route("favLists") { req ->
            val uid = req.userId ?: return@route needLogin()
            val row = server.list(req.str("lists_id")) ?: return@route fail("片单不存在")
            toggle(row, "favs", uid, req.int("fav") == 1)
            ok(null, if (req.int("fav") == 1) "收藏成功" else "已取消收藏")
        }

        // ---- follow-ups (flogs, added by the video page's addFLog) --------------------------------
        server.route("getFlogList") { req ->
            val uid = req.userId ?: return@route needLogin()
            val rows = server.table("flogs").filter { it.int("user_id") == uid }.sortedByDescending { it.long("flog_time") }
            listResult(rows, req.int("page", 1), LIMIT) { f ->
                (server.video(f.str("vod_id"))?.let { film(it) } ?: JsonObject().apply { this["vod_id"] = f.str("vod_id") })
                    .apply { this["fid"] = f.int("flog_id") }
            }
        }

        server.route("delFlog") { req ->
            val uid = req.userId ?: return@route needLogin()
            val ids = idSet(req.str("ids"))
            if (!server.table("flogs").removeAll { it.int("user_id") == uid && it.int("flog_id") in ids }) fail("请先选择要删除的视频")
            else ok(null, "删除成功")
        }
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private fun idSet(ids: String): Set<Int> = ids.split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()

    private fun StubServer.follows(from: Int, to: Int) =
        table("follows").any { it.int("user_id") == from && it.int("to_user_id") == to }

    /** Messages of a type for a user (notices with user_id 0 are for everyone), newest first. */
    private fun StubServer.inbox(uid: Int, type: String): List<JsonObject> = table("messages")
        .filter { it.str("type") == type && it.int("deleted") == 0 && (it.int("user_id") == uid || (type == "notice" && it.int("user_id") == 0)) }
        .sortedByDescending { it.long("add_time") }

    private fun StubServer.ownMessages(uid: Int, ids: String, accept: (JsonObject) -> Boolean): List<JsonObject> {
        val set = idSet(ids)
        return table("messages").filter { it.int("msg_id") in set && it.int("user_id") == uid && it.int("deleted") == 0 && accept(it) }
    }

    /** Makes the messages that the follows, comments and lists tables imply for uid, once each. */
    private fun StubServer.sync(uid: Int) {
        val messages = table("messages")
        val refs = messages.filter { it.int("user_id") == uid }.map { it.str("ref") }.toHashSet()
        fun add(type: String, ref: String, from: Int, time: Long, fill: JsonObject.() -> Unit = {}) {
            if (ref in refs) return
            refs.add(ref)
            messages.add(JsonObject().apply {
                this["msg_id"] = nextId("messages", "msg_id")
                this["user_id"] = uid
                this["type"] = type
                this["ref"] = ref
                this["from_user_id"] = from
                this["add_time"] = time
                this["is_read"] = 0
                this["deleted"] = 0
                fill()
            })
        }
        for (f in table("follows")) {
            if (f.int("to_user_id") == uid) {
                val name = userById(f.int("user_id"))?.str("user_nick_name") ?: ""
                add("fans", "fans:${f.int("user_id")}", f.int("user_id"), f.long("add_time")) { this["content"] = "$name 关注了你" }
            }
            if (f.int("user_id") == uid) add("follow", "follow:${f.int("to_user_id")}", f.int("to_user_id"), f.long("add_time")) { this["is_read"] = 1 }
        }
        val comments = table("comments")
        val mine = comments.filter { it.int("user_id") == uid }.map { it.int("comment_id") }.toSet()
        for (c in comments) {
            if (c.int("comment_pid") in mine && c.int("user_id") != uid) {
                val fill: JsonObject.() -> Unit = {
                    this["content"] = c.str("comment_content")
                    this["comment_id"] = c.int("comment_id")
                    this["vod_id"] = c.str("vod_id")
                }
                add("comment", "comment:${c.int("comment_id")}", c.int("user_id"), c.long("comment_time"), fill)
                add("reply", "reply:${c.int("comment_id")}", c.int("user_id"), c.long("comment_time"), fill)
            }
        }
        for (l in table("lists").filter { it.int("user_id") == uid }) {
            for ((key, action) in listOf("ups" to "up", "favs" to "fav")) {
                for (from in l.ids(key).filter { it != uid }) {
                    add("up", "$action:${l.int("lists_id")}:$from", from, l.long("add_time")) {
                        this["action"] = action
                        this["content"] = l.str("title")
                    }
                }
            }
        }
    }

    /** A user row of the fans / following lists as the viewer sees it (is_fans: viewer follows them). */
    private fun StubServer.userRow(m: JsonObject, other: Int, viewer: Int): JsonObject {
        val user = userById(other)
        return JsonObject().apply {
            this["id"] = m.int("msg_id")
            this["uid"] = other
            this["user_id"] = other
            this["name"] = user?.str("user_nick_name") ?: ""
            this["user_portrait"] = user?.str("user_portrait") ?: ""
            this["add_time"] = m.int("add_time")
            this["is_fans"] = if (follows(viewer, other)) 1 else 0
        }
    }

    private fun StubServer.list(id: String): JsonObject? = table("lists").firstOrNull { it.str("lists_id") == id }

    private fun JsonObject.ids(key: String): List<Int> =
        getAsJsonArray(key)?.mapNotNull { it.asString.toIntOrNull() } ?: emptyList()

    private fun toggle(row: JsonObject, key: String, uid: Int, on: Boolean) {
        val ids = row.ids(key).toMutableSet()
        if (on) ids.add(uid) else ids.remove(uid)
        row[key] = JsonArray().also { a -> ids.forEach { a.add(it) } }
    }

    private fun StubServer.video(id: String): JsonObject? =
        (table("videos") + table("player-videos")).firstOrNull { it.str("vod_id") == id }

    /** A video as AddFIlmBean JSON. */
    private fun film(v: JsonObject): JsonObject =
        v.only("vod_id", "vod_name", "vod_pic", "vod_year", "vod_area", "vod_remarks", "vod_actor", "type_name")

    /** The films of a list with their recommendation texts and the viewer's favourite flags. */
    private fun StubServer.films(row: JsonObject, uid: Int?): JsonArray = JsonArray().also { a ->
        row.getAsJsonArray("vod_list")?.forEach { e ->
            val item = e.asJsonObject
            val v = video(item.str("vod_id")) ?: return@forEach
            a.add(film(v).apply {
                this["intro"] = item.str("intro")
                this["is_fav"] = if (uid != null && table("ulogs").any {
                        it.int("user_id") == uid && it.str("ulog_rid") == item.str("vod_id") && it.int("ulog_type") == 2 && it.str("ulog_mid") == "1"
                    }) 1 else 0
            })
        }
    }

    /** A list as FilmListBean JSON. */
    private fun StubServer.listRow(l: JsonObject, viewer: Int?): JsonObject {
        val owner = userById(l.int("user_id"))
        val films = l.getAsJsonArray("vod_list") ?: JsonArray()
        return JsonObject().apply {
            this["lists_id"] = l.int("lists_id")
            this["title"] = l.str("title")
            this["vod_pic"] = JsonArray().also { a -> films.forEach { e -> video(e.asJsonObject.str("vod_id"))?.let { a.add(it.str("vod_pic")) } } }
            this["total"] = films.size()
            this["hits"] = l.ids("ups").size
            this["is_up"] = if (viewer != null && viewer in l.ids("ups")) 1 else 0
            this["user_nick_name"] = owner?.str("user_nick_name") ?: ""
            this["user_portrait"] = owner?.str("user_portrait") ?: ""
        }
    }
}
