// Start-up area of the backend replacement: host file, placeholder pictures, app config (device and
// invite record), version check, SMS codes, register, login, password reset and user profiles.
//
// Tables: users (seed-users.json; `token` is set by login/register), follows (seed-follows.json:
// user_id follows to_user_id), devices (uni_code, invite_code, add_time), invites (user_id = the
// inviter, uni_code, add_time). Docs: config (seed-config.json), version (seed-version.json), sms
// (phone -> last code).
package server

import com.google.gson.JsonObject
import com.wc.mycode.JniUtils
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

object StartRoutes {
    private val random = SecureRandom()

    fun register(server: StubServer) {
        // Host file: the base URL RSA-encrypted for JniUtils.decodeByRSAPrivateKey, and the two
        // request-signing tokens (Base64).
        server.path(StubServer.HOST_FILE) {
            val o = JsonObject()
            o["domain"] = Base64.getEncoder().encodeToString(JniUtils.encryptByRSAPublicKey(null, server.baseUrl.toByteArray()))
            o["auth"] = server.baseToken
            o["jx"] = server.jxToken
            json(o)
        }

        // Pictures named in the seed (covers, banners, avatars): a plain PNG coloured by its name.
        server.path("img/*") { req -> bytes("image/png", placeholderPng(req.path)) }

        // data: Base64 of the RSA-encrypted "<uniqueId>$==$<inviteCode>" (splash), or of the
        // encrypted unique id alone (main screen).
        server.route("getAppConfig") { req ->
            val plain = decryptOrSelf(req.str("data"))
            val uniCode = plain.substringBefore("\$==\$")
            val inviteCode = plain.substringAfter("\$==\$", "")
            if (uniCode.isNotEmpty()) {
                val device = server.table("devices").firstOrNull { it.str("uni_code") == uniCode }
                    ?: JsonObject().apply {
                        this["uni_code"] = uniCode
                        this["invite_code"] = ""
                        this["add_time"] = nowSeconds()
                    }.also { server.table("devices").add(it) }
                // A device counts for its inviter once, the first time it arrives with a known code,
                // whichever config call (splash or main screen) registered it.
                val inviter = server.table("users").firstOrNull { inviteCode.isNotEmpty() && it.str("invite_code") == inviteCode }
                if (inviter != null && device.str("invite_code").isEmpty()) {
                    device["invite_code"] = inviteCode
                    server.table("invites").add(JsonObject().apply {
                        this["user_id"] = inviter.int("user_id")
                        this["uni_code"] = uniCode
                        this["add_time"] = nowSeconds()
                    })
                }
            }
            ok(server.doc("config"))
        }

        // version: "v" + versionName; data is the newest version when it is newer, else null.
        server.route("getVersion") { req ->
            val newest = server.doc("version")
            if (compareVersions(newest.str("version"), req.str("version")) > 0) ok(newest)
            else ok(null, "已经是最新版本")
        }

        server.route("sendSms") { req ->
            val phone = req.str("user_phone")
            if (!validPhone(phone)) return@route json(sms(0, "请输入正确的手机号"))
            server.doc("sms")[phone] = String.format("%06d", random.nextInt(1_000_000))
            json(sms(1, "验证码已发送"))
        }

        server.route("getRegister") { req ->
            val phone = req.str("user_phone")
            val pwd = req.str("user_pwd")
            val problem = checkPhonePwd(phone, pwd) ?: checkCode(server, phone, req.str("code"))
            if (problem != null) return@route fail(problem)
            if (server.table("users").any { it.str("phone") == phone }) return@route fail("该手机号已注册")
            val user = JsonObject().apply {
                this["user_id"] = server.nextId("users", "user_id")
                this["phone"] = phone
                this["password"] = pwd
                this["token"] = newToken()
                this["invite_code"] = UUID.randomUUID().toString().take(5).uppercase()
                this["user_nick_name"] = "用户" + phone.takeLast(4)
                this["user_portrait"] = ""
                this["user_sex"] = "男"
                this["user_sign"] = ""
                this["signature"] = ""
                this["point"] = 0
                this["up_num"] = 0
            }
            server.table("users").add(user)
            server.doc("sms").remove(phone)
            ok(server.profile(user, user.int("user_id")), "注册成功")
        }

        // uni_code: the device's encrypted unique id, recorded on the user.
        server.route("getLogin") { req ->
            val user = server.table("users").firstOrNull { it.str("phone") == req.str("user_phone") }
            if (user == null || user.str("password") != req.str("user_pwd")) return@route fail("手机号或密码错误")
            user["token"] = newToken()
            user["uni_code"] = decryptOrSelf(req.str("uni_code"))
            ok(server.profile(user, user.int("user_id")), "登录成功")
        }

        server.route("findPass") { req ->
            val phone = req.str("user_phone")
            val pwd = req.str("user_pwd")
            val problem = checkPhonePwd(phone, pwd) ?: checkCode(server, phone, req.str("code"))
            if (problem != null) return@route json(sms(0, problem))
            val user = server.table("users").firstOrNull { it.str("phone") == phone }
                ?: return@route json(sms(0, "该手机号未注册"))
            user["password"] = pwd
            user["token"] = ""
            server.doc("sms").remove(phone)
            json(sms(1, "密码修改成功，请重新登录"))
        }

        // Without user_id: the logged-in user's own profile; with it: that user's, as the caller sees it.
        server.route("getUserPerson") { req ->
            val id = req.field("user_id")?.toIntOrNull()
            if (id == null) {
                val me = req.user ?: return@route needLogin()
                ok(server.profile(me, me.int("user_id")))
            } else {
                val user = server.userById(id) ?: return@route fail("用户不存在")
                ok(server.profile(user, req.userId))
            }
        }
    }

    private fun sms(code: Int, msg: String) = JsonObject().apply {
        this["code"] = code
        this["msg"] = msg
    }

    private fun validPhone(phone: String) = phone.length == 11 && phone.all { it.isDigit() }

    private fun checkPhonePwd(phone: String, pwd: String): String? = when {
        !validPhone(phone) -> "请输入正确的手机号"
        pwd.length !in 6..18 -> "请输入6到18位的密码"
        else -> null
    }

    /** The SMS code is asked for unless the config's register_status is 0 (the app then hides it). */
    private fun checkCode(server: StubServer, phone: String, code: String): String? {
        if (server.doc("config").int("register_status") == 0) return null
        val sent = server.doc("sms").get(phone)?.asString ?: return "请先获取验证码"
        return if (sent == code) null else "验证码错误"
    }

    private fun newToken() = UUID.randomUUID().toString().replace("-", "")

    /** RSA-decrypts Base64 text made by JniUtils.encryptByRSAPublicKey; text that isn't gives itself. */
    private fun decryptOrSelf(data: String): String = try {
        String(JniUtils.decodeByRSAPrivateKey(null, Base64.getDecoder().decode(data)), Charsets.UTF_8)
    } catch (e: Exception) {
        data
    }

    /** Compares "v1.2.3"-style versions by their numbers. */
    fun compareVersions(a: String, b: String): Int {
        val x = Regex("\\d+").findAll(a).map { it.value.toInt() }.toList()
        val y = Regex("\\d+").findAll(b).map { it.value.toInt() }.toList()
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    private fun placeholderPng(name: String): ByteArray {
        val image = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(0x404040 or (name.hashCode() and 0xBFBFBF))
        g.fillRect(0, 0, 320, 180)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}

/** The last SMS code sent to phone (for tests, which type it in as a user would). */
fun StubServer.lastSms(phone: String): String? = doc("sms").get(phone)?.asString

/**
 * A user's profile as LoginDataBean JSON, seen by viewerId: counts from the follows and comments
 * tables; follow_status 0 not following, 1 following, 2 mutual; if_follow 2 self, 1 following,
 * 3 not. The token and phone only go to the user themself; the password never.
 */
fun StubServer.profile(user: JsonObject, viewerId: Int?): JsonObject {
    val id = user.int("user_id")
    val follows = table("follows")
    val self = viewerId == id
    val iFollow = viewerId != null && follows.any { it.int("user_id") == viewerId && it.int("to_user_id") == id }
    val followsMe = viewerId != null && follows.any { it.int("user_id") == id && it.int("to_user_id") == viewerId }
    val o = if (self) user.without("password", "invite_code", "uni_code") else user.without("password", "invite_code", "uni_code", "token", "phone")
    o["fans"] = follows.count { it.int("to_user_id") == id }
    o["follow"] = follows.count { it.int("user_id") == id }
    o["message_num"] = table("comments").count { it.int("user_id") == id }
    o["follow_status"] = if (!iFollow) 0 else if (followsMe) 2 else 1
    o["if_follow"] = if (self) 2 else if (iFollow) 1 else 3
    return o
}
