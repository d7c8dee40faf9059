// Misc area of the backend replacement: favourites, history, feedback, avatar, settings.
//
// Tables: "ulogs" (favourites, shared with the video page and topics: ulog_type 2, ulog_mid "1" a
// video / "3" a topic, ulog_rid its id; seed-ulogs.json), "vlogs" (play history kept on the server
// per user, or per device uni_code when logged out; seed-vlogs.json), "gbooks" (feedback messages
// with the operator's reply; seed-gbooks.json), "avatars" (pictures a user may pick;
// seed-avatars.json); the disclaimer and user convention pages. Login, SMS, register, password
// reset and getVersion are in StartRoutes.
package server

import com.google.gson.JsonObject
import com.wc.mycode.JniUtils
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale

object MiscRoutes {
    /** Page size of the favourites (the app's AppConfig.DEFAULT_PAGE_LIMIT). */
    private const val ULOG_LIMIT = 20
    private const val GBOOK_LIMIT = 10

    fun register(server: StubServer) {
        // ulog_mid 1: videos (type_id "" for all types), 3: topics. Newest first.
        server.route("getUlogList") { req ->
            val uid = req.userId ?: return@route listResult(emptyList<JsonObject>(), 1, ULOG_LIMIT)
            val mid = req.str("ulog_mid", "1")
            val typeId = req.str("type_id")
            val rows = server.table("ulogs").filter { it.int("user_id") == uid && it.int("ulog_type") == 2 && it.str("ulog_mid") == mid }
                .mapNotNull { row -> server.collectBean(row, mid)?.let { row to it } }
                .filter { (_, bean) -> mid != "1" || typeId.isEmpty() || bean.str("type_id") == typeId }
                .sortedByDescending { it.first.long("ulog_time") }
                .map { it.second.also { b -> b.remove("type_id") } }
            listResult(rows, req.int("page", 1), ULOG_LIMIT)
        }

        // ids: comma-separated ulog_id values of the user's own favourites.
        server.route("delUlog") { req ->
            val uid = req.userId ?: return@route needLogin()
            val ids = req.str("ids").split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
            if (ids.isEmpty()) return@route fail("请先选择要删除的视频")
            server.table("ulogs").removeAll { it.int("user_id") == uid && it.int("ulog_id") in ids }
            ok(null, "删除成功")
        }

        // type_id "-1": every type.
        server.route("getVlogList") { req ->
            val typeId = req.str("type_id", "-1")
            val rows = server.table("vlogs").filter { server.ownsVlog(req, it) && (typeId == "-1" || it.str("type_id") == typeId) }
                .sortedByDescending { it.long("time") }
                .map { it.only("vod_id", "type_id", "vod_name", "vod_pic", "sourceIndex", "numIndex", "view_second", "proportion") }
            ok(rows)
        }

        server.route("delVlog") { req ->
            val typeId = req.str("type_id", "-1")
            server.table("vlogs").removeAll { server.ownsVlog(req, it) && (typeId == "-1" || it.str("type_id") == typeId) }
            ok(null, "删除成功")
        }

        // type: 0 内容报错, 1 资源找片, 2 功能建议, 3 其他; vod_id only for a video's report.
        server.route("gbookMessage") { req ->
            val uid = req.userId ?: return@route needLogin()
            val content = req.str("content").trim()
            if (content.isEmpty()) return@route fail("请输入反馈内容")
            val type = req.int("type", 1)
            if (type !in 0..3) return@route fail("反馈类型错误")
            server.table("gbooks").add(JsonObject().apply {
                this["gbook_id"] = server.nextId("gbooks", "gbook_id")
                this["user_id"] = uid
                this["type_id"] = type
                this["vod_id"] = req.str("vod_id")
                this["content"] = content
                this["time"] = nowSeconds()
                this["reply"] = ""
                this["reply_time"] = 0
            })
            ok(null, "提交成功，感谢您的反馈")
        }

        // The user's own messages, newest first; total is the number of pages (the app stops
        // loading more when its page number reaches it).
        server.route("gbookList") { req ->
            val uid = req.userId ?: return@route needLogin()
            val all = server.table("gbooks").filter { it.int("user_id") == uid }.sortedByDescending { it.int("gbook_id") }
            val page = all.page(req.int("page", 1), GBOOK_LIMIT).map { row ->
                JsonObject().apply {
                    this["content"] = row.str("content")
                    this["time"] = formatTime(row.long("time"))
                    this["type_id"] = row.int("type_id")
                    this["reply"] = row.str("reply")
                    this["reply_time"] = if (row.str("reply").isEmpty()) "" else formatTime(row.long("reply_time"))
                }
            }
            val o = JsonObject()
            o["total"] = maxOf(1, (all.size + GBOOK_LIMIT - 1) / GBOOK_LIMIT)
            o["list"] = page
            ok(o)
        }

        // Plain AvatarListBean; total is the number of pages, as the avatar screen reads it.
        server.route("getAvatarList") { req ->
            val limit = req.int("limit", 24).coerceAtLeast(1)
            val all = server.table("avatars")
            val o = JsonObject()
            o["total"] = maxOf(1, (all.size + limit - 1) / limit)
            o["list"] = all.page(req.int("page", 1), limit).map { it.only("img_url") }
            json(o)
        }

        // Plain SmsBean {code, msg}; the picture must be one of the offered avatars.
        server.route("setAvatar") { req ->
            val user = req.user ?: return@route json(sms(0, "请先登录"))
            val avatar = req.str("avatar")
            if (server.table("avatars").none { it.str("img_url") == avatar }) return@route json(sms(0, "请选择头像"))
            user["user_portrait"] = avatar
            json(sms(1, "头像设置成功"))
        }

        server.route("setNickname") { req ->
            val user = req.user ?: return@route json(sms(0, "请先登录"))
            val name = req.str("user_nick_name").trim()
            if (name.isEmpty() || name.length > 16) return@route json(sms(0, "请输入16字以内的昵称"))
            user["user_nick_name"] = name
            json(sms(1, "昵称修改成功"))
        }

        // The settings' disclaimer and user convention pages (the app's "docs.base.url" is urls/fnzj/ here).
        for ((page, title, line) in listOf(
            Triple("mzsm", "免责声明", "本应用中的影视内容均来自网络，仅供学习交流，版权归原作者所有。"),
            Triple("yhgy", "用户公约", "使用本应用请遵守法律法规，文明评论，不发布违法及不良信息。"),
        )) server.path("urls/fnzj/$page.html") {
            text("<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>$line</p></body></html>",
                "text/html; charset=utf-8")
        }
    }

    /** A favourite as the app's CollectBean (plus type_id of the video for the type filter). */
    private fun StubServer.collectBean(row: JsonObject, mid: String): JsonObject? {
        val data = JsonObject()
        var typeId = ""
        if (mid == "3") {
            val topic = table("topics").firstOrNull { it.str("topic_id") == row.str("ulog_rid") } ?: return null
            data["id"] = topic.int("topic_id")
            data["name"] = topic.str("topic_name")
            data["pic"] = topic.str("topic_pic_slide")
            data["remark"] = topic.str("topic_blurb")
            data["total"] = topic.get("vod_ids")?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0
            data["type"] = JsonObject().apply { this["type_name"] = "专题" }
        } else {
            val vod = (table("videos") + table("player-videos")).firstOrNull { it.str("vod_id") == row.str("ulog_rid") } ?: return null
            typeId = vod.str("type_id")
            data["id"] = vod.int("vod_id")
            data["name"] = vod.str("vod_name")
            data["pic"] = vod.str("vod_pic")
            data["remark"] = vod.str("vod_remarks")
            data["total"] = 0
            data["type"] = JsonObject().apply { this["type_name"] = vod.str("type_name") }
        }
        return JsonObject().apply {
            this["ulog_id"] = row.int("ulog_id")
            this["ulog_rid"] = row.int("ulog_rid")
            this["type_id"] = typeId
            this["data"] = data
        }
    }

    /** History rows of the logged-in user, or of the device (uni_code) when logged out. */
    private fun StubServer.ownsVlog(req: Req, row: JsonObject): Boolean {
        val uid = req.userId
        if (uid != null) return row.int("user_id") == uid
        val device = decryptOrSelf(req.str("uni_code"))
        return device.isNotEmpty() && row.int("user_id") == 0 && row.str("uni_code") == device
    }

    private fun sms(code: Int, msg: String) = JsonObject().apply {
        this["code"] = code
        this["msg"] = msg
    }

    private fun formatTime(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000))

    /** The device id the app sends RSA-encrypted (Base64); plain text stays as it is. */
    private fun decryptOrSelf(data: String): String = try {
        String(JniUtils.decodeByRSAPrivateKey(null, Base64.getDecoder().decode(data)), Charsets.UTF_8)
    } catch (e: Exception) {
        data
    }
}
