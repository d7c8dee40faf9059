// Comments area of the backend replacement: the video page's comments, replies, likes and
// danmaku.
//
// Comments live in table "comments" (shared with the other areas: comment_id, vod_id, user_id,
// comment_pid 0 for a comment or the id of the comment a reply sits under, comment_content,
// comment_time in seconds, comment_up; a reply to a reply also keeps reply_user_id). The rows of
// data/seed-player2-comments.json join that table at its first use here. Likes are in
// "comment-ups" (user_id, comment_id); danmaku in "danmaku" (vod_id, episode, content, v_time ms,
// user_id), seeded from data/seed-danmaku.json.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object CommentRoutes {
    /** Top-level comments a page; replies a page (the first reply page rides along as `sub`). */
    private const val LIMIT = 10
    private const val REPLY_LIMIT = 3

    private var seeded = false

    fun register(server: StubServer) {
        server.onReset { seeded = false }

        // The comments of a video, newest first; with pid, the replies under comment pid, oldest first.
        server.route("getCommentList") { req ->
            val rows = server.comments()
            val pid = req.str("pid")
            val all = if (pid.isNotEmpty() && pid != "0") {
                rows.filter { it.int("comment_pid") == pid.toIntOrNull() }.sortedBy { it.int("comment_id") }
            } else {
                rows.filter { it.str("vod_id") == req.str("vod_id") && it.int("comment_pid") == 0 }
                    .sortedByDescending { it.int("comment_id") }
            }
            listResult(all, req.int("page", 1), LIMIT) { server.commentBean(it, req.userId, withSub = pid.isEmpty()) }
        }

        // One page of the replies under a comment.
        server.route("getSonCommentList") { req ->
            val replies = server.repliesOf(req.int("comment_id"))
            ok(replies.page(req.int("page", 1), REPLY_LIMIT).map { server.commentBean(it, req.userId, withSub = false) })
        }

        // A comment on a video, or (comment_id given) a reply under that comment.
        server.route("sendComment") { req ->
            val uid = req.userId ?: return@route needLogin()
            val content = req.str("content").trim()
            if (content.isEmpty()) return@route fail("评论内容不能为空")
            val rows = server.comments()
            val target = req.str("comment_id").toIntOrNull()?.takeIf { it != 0 }?.let { id -> rows.firstOrNull { it.int("comment_id") == id } }
            if (req.str("comment_id").let { it.isNotEmpty() && it != "0" } && target == null) return@route fail("评论不存在")
            val row = JsonObject()
            row["comment_id"] = server.nextId("comments", "comment_id")
            row["vod_id"] = target?.str("vod_id") ?: req.str("vod_id")
            row["user_id"] = uid
            row["comment_pid"] = if (target == null) 0 else target.int("comment_pid").takeIf { it != 0 } ?: target.int("comment_id")
            if (target != null && target.int("comment_pid") != 0) row["reply_user_id"] = target.int("user_id")
            row["comment_content"] = content
            row["comment_time"] = nowSeconds()
            row["comment_up"] = 0
            rows.add(row)
            ok(null, if (target == null) "评论成功" else "回复成功")
        }

        // type 1 likes the comment, 0 takes the like back; comment_up follows.
        server.route("commentUp") { req ->
            val uid = req.userId ?: return@route needLogin()
            val id = req.int("comment_id")
            val row = server.comments().firstOrNull { it.int("comment_id") == id } ?: return@route fail("评论不存在")
            val ups = server.table("comment-ups")
            val mine = ups.firstOrNull { it.int("user_id") == uid && it.int("comment_id") == id }
            if (req.int("type") == 1) {
                if (mine == null) {
                    ups.add(JsonObject().apply { this["user_id"] = uid; this["comment_id"] = id })
                    row["comment_up"] = row.int("comment_up") + 1
                }
                ok(null, "点赞成功")
            } else {
                if (mine != null) {
                    ups.remove(mine)
                    row["comment_up"] = maxOf(0, row.int("comment_up") - 1)
                }
                ok(null, "取消点赞")
            }
        }

        // The danmaku of one episode (1-based), in play order.
        server.route("getDMList") { req ->
            val list = server.table("danmaku")
                .filter { it.str("vod_id") == req.str("vod_id") && it.str("episode") == req.str("episode") }
                .sortedBy { it.long("v_time") }
                .map { it.only("content", "v_time") }
            ok(list.toJsonArray())
        }

        server.route("sendDM") { req ->
            val uid = req.userId ?: return@route needLogin()
            val content = req.str("content").trim()
            if (content.isEmpty()) return@route fail("弹幕内容不能为空")
            server.table("danmaku").add(JsonObject().apply {
                this["vod_id"] = req.str("vod_id")
                this["episode"] = req.str("episode")
                this["content"] = content
                this["v_time"] = req.str("v_time").toLongOrNull() ?: 0L
                this["user_id"] = uid
            })
            ok(null, "发送成功")
        }
    }

    /** Table "comments", with this area's seed rows added at its first use. */
    private fun StubServer.comments(): MutableList<JsonObject> {
        val rows = table("comments")
        if (!seeded) {
            seeded = true
            table("player2-comments").forEach { seed ->
                if (rows.none { it.int("comment_id") == seed.int("comment_id") }) rows.add(seed.deepCopy())
            }
        }
        return rows
    }

    private fun StubServer.repliesOf(id: Int): List<JsonObject> =
        comments().filter { it.int("comment_pid") == id }.sortedBy { it.int("comment_id") }

    /** A row as CommentBean JSON for the viewer [viewerId]. */
    private fun StubServer.commentBean(row: JsonObject, viewerId: Int?, withSub: Boolean): JsonObject {
        val id = row.int("comment_id")
        val author = userById(row.int("user_id"))
        val o = JsonObject()
        o["comment_id"] = id.toString()
        o["user_id"] = row.int("user_id").toString()
        o["news_id"] = row.str("vod_id")
        o["user_portrait"] = author?.str("user_portrait")?.replace("{base}", baseUrl) ?: ""
        o["comment_name"] = author?.str("user_nick_name") ?: "用户${row.int("user_id")}"
        o["comment_content"] = row.str("comment_content")
        o["comment_time"] = row.long("comment_time")
        o["comment_up"] = row.int("comment_up")
        o["is_up"] = if (viewerId != null && table("comment-ups").any { it.int("user_id") == viewerId && it.int("comment_id") == id }) 1 else 0
        val replyTo = row.int("reply_user_id")
        if (replyTo != 0) {
            o["is_reply"] = 1
            o["nick_name"] = userById(replyTo)?.str("user_nick_name") ?: "用户$replyTo"
        }
        if (withSub) {
            val replies = repliesOf(id)
            o["comment_reply"] = replies.size
            o.add("sub", JsonArray().also { a -> replies.take(REPLY_LIMIT).forEach { a.add(commentBean(it, viewerId, false)) } })
        } else {
            o.add("sub", JsonArray())
        }
        return o
    }
}
