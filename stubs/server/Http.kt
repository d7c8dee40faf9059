// Requests, replies and JSON helpers of the backend replacement (see StubServer.kt).
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/** One Gson for the server: no HTML escaping; null fields are left out (the app keeps its defaults). */
val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/** A request: form fields (POST body), query parameters, headers (lower-case names) and the user. */
class Req(
    val server: StubServer,
    val method: String,
    val path: String,
    val form: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, List<String>>,
    val body: ByteArray,
    /** The users row named by the `authorization` header (or the `token` field); null when logged out. */
    val user: JsonObject?,
) {
    val userId: Int? get() = user?.int("user_id")

    /** A form field, else a query parameter; null when the request sent neither. */
    fun field(name: String): String? = form[name] ?: query[name]

    fun str(name: String, default: String = ""): String = field(name) ?: default

    fun int(name: String, default: Int = 0): Int = field(name)?.trim()?.toIntOrNull() ?: default

    fun header(name: String): String? = headers[name.lowercase()]?.firstOrNull()
}

class Reply(
    val status: Int,
    val contentType: String,
    val body: ByteArray,
    val headers: Map<String, String> = emptyMap(),
)

/** ApiResult JSON {"code", "msg", "data"}; data null is sent as "data": null. */
fun apiResult(code: Int, msg: String, data: Any?): Reply {
    val o = JsonObject()
    o.addProperty("code", code)
    o.addProperty("msg", msg)
    o.add("data", if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
    return json(o)
}

/** Success: ApiResult with code 1. */
fun ok(data: Any? = null, msg: String = "操作成功"): Reply = apiResult(1, msg, data)

/** Failure: ApiResult with code 0 (apiData() throws msg in the app). */
fun fail(msg: String, code: Int = 0): Reply = apiResult(code, msg, null)

/** The reply for a method that needs a logged-in user. */
fun needLogin(): Reply = fail("请先登录")

/** Any object (or JsonElement) as the whole JSON body. */
fun json(body: Any): Reply =
    Reply(200, "application/json; charset=utf-8", gson.toJson(if (body is JsonElement) body else gson.toJsonTree(body)).toByteArray())

fun text(body: String, contentType: String = "text/plain; charset=utf-8"): Reply =
    Reply(200, contentType, body.toByteArray(Charsets.UTF_8))

fun bytes(contentType: String, body: ByteArray): Reply = Reply(200, contentType, body)

fun notFound(): Reply = Reply(404, "text/plain; charset=utf-8", "not found".toByteArray())

/** The items of a 1-based page. */
fun <T> List<T>.page(page: Int, limit: Int): List<T> =
    if (page < 1 || limit < 1) emptyList() else drop((page - 1) * limit).take(limit)

/** ApiListResult JSON {"list": the page's items, "total": all items over all pages}. */
fun <T> listResult(all: List<T>, page: Int, limit: Int, map: (T) -> Any = { it as Any }): Reply {
    val o = JsonObject()
    o.add("list", gson.toJsonTree(all.page(page, limit).map(map)))
    o.addProperty("total", all.size)
    return json(o)
}

// ---- table rows (JsonObject) -------------------------------------------------------------------

fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

fun JsonObject.int(key: String): Int = str(key).trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 }

fun JsonObject.long(key: String): Long = str(key).trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: 0L }

/** Sets a property from a String, Number, Boolean, JsonElement, null or any bean (as its JSON). */
operator fun JsonObject.set(key: String, value: Any?) {
    when (value) {
        null -> add(key, JsonNull.INSTANCE)
        is String -> addProperty(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        is Char -> addProperty(key, value)
        is JsonElement -> add(key, value)
        else -> add(key, gson.toJsonTree(value))
    }
}

/** A row (or any JSON) as one of the app's bean classes, e.g. `row.bean<LoginDataBean>()`. */
inline fun <reified T> JsonElement.bean(): T = gson.fromJson(this, T::class.java)

/** A copy of a row with only the given keys, or without the given keys. */
fun JsonObject.only(vararg keys: String): JsonObject = JsonObject().also { o -> keys.forEach { k -> get(k)?.let { o.add(k, it) } } }

fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().also { o -> keys.forEach { o.remove(it) } }

/** Now in seconds, as the app's time fields hold. */
fun nowSeconds(): Long = System.currentTimeMillis() / 1000
