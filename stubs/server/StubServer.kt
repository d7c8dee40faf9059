// Backend replacement for the app: the JDK's HTTP server on 127.0.0.1 and a
// free port, serving ApiService (`POST api/<methodName>`, form fields, ApiResult JSON; see the
// header of com.welvovel.base.api.ApiService) plus raw paths (host file, media, parser, book site).
//
// Route-file convention (one file per area, so helpers add endpoints without touching this file):
// - stubs/server/<Area>Routes.kt: `object <Area>Routes { fun register(server: StubServer) { ... } }`,
//   listed once in AREAS below.
// - `server.route("methodName") { req -> ok(data) }` serves `api/methodName` (request signing is
//   checked before the handler runs); `server.path("some/path")` serves a raw path (unsigned unless
//   asked; a path ending in "*" matches by prefix).
// - State lives in tables (`server.table("videos")`: rows as JsonObject, loaded from
//   data/seed-videos.json at first use, empty when there is no such file) and docs
//   (`server.doc("config")` from data/seed-config.json); "{base}" in a seed file stands for the base
//   URL. reset() drops them so the next read reloads the seed (so read them in handlers, not in
//   register). Other area state registers a reset action with `server.onReset { }`.
// - Handlers run one at a time (under one lock), so they may read and write state freely.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.wc.mycode.JniUtils
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.Executors

class StubServer {

    companion object {
        /** The register function of every area file; each area adds its own line once. */
        val AREAS: List<(StubServer) -> Unit> = listOf(
            StartRoutes::register,
            HomeRoutes::register,
            PlayerRoutes::register,
            CommentRoutes::register,
            BookRoutes::register,
            UserRoutes::register,
            SocialRoutes::register,
            MiscRoutes::register,
            MainRoutes::register,
            LibraryRoutes::register,
        )

        /** Path of the host file, relative to the base URL. */
        const val HOST_FILE = "upload/app/rsa/yx_auth.json"

        private var sharedServer: StubServer? = null

        /**
         * One server per JVM for tests and the start command: started on first call, with the
         * system properties "host.file.url" pointed at its host file and "docs.base.url" at its
         * settings pages (the app reads them there).
         */
        @JvmStatic
        @Synchronized
        fun shared(): StubServer = sharedServer ?: StubServer().also {
            it.start()
            System.setProperty("host.file.url", it.hostFileUrl)
            System.setProperty("docs.base.url", it.baseUrl + "urls/fnzj/")
            Runtime.getRuntime().addShutdownHook(Thread { it.stop() })
            sharedServer = it
        }
    }

    private class Route(val signed: Boolean, val handler: (Req) -> Reply)

    private val routes = HashMap<String, Route>()
    private val prefixRoutes = ArrayList<Pair<String, Route>>()
    private val resetActions = ArrayList<() -> Unit>()
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val docs = HashMap<String, JsonObject>()
    private val lock = Any()
    private var http: HttpServer? = null

    /** Base64 keys of request signing: `auth` of the host file (main client) and `jx` (second client). */
    val baseToken: String = randomBase64(32)
    val jxToken: String = randomBase64(32)

    /** "http://127.0.0.1:<port>/" once started. */
    var baseUrl: String = ""
        private set
    val hostFileUrl: String get() = baseUrl + HOST_FILE

    init {
        AREAS.forEach { it(this) }
    }

    /** Serves `api/<name>` (any method); the request must carry a valid X-YD-Req-Token. */
    fun route(name: String, handler: (Req) -> Reply) {
        routes["api/$name"] = Route(true, handler)
    }

    /** Serves a raw path (no leading "/"); a trailing "*" matches every path with that prefix. */
    fun path(path: String, signed: Boolean = false, handler: (Req) -> Reply) {
        if (path.endsWith("*")) prefixRoutes.add(path.dropLast(1) to Route(signed, handler))
        else routes[path] = Route(signed, handler)
    }

    /** Runs at each reset(), to clear area state kept outside tables and docs. */
    fun onReset(action: () -> Unit) {
        resetActions.add(action)
    }

    /** Back to the seed: tables and docs reload at their next use; reset actions run. */
    fun reset() = synchronized(lock) {
        tables.clear()
        docs.clear()
        resetActions.forEach { it() }
    }

    /** Rows of a table, loaded from data/seed-<name>.json (a JSON array) at first use. */
    fun table(name: String): MutableList<JsonObject> = synchronized(lock) {
        tables.getOrPut(name) {
            val text = seedText("seed-$name.json") ?: return@getOrPut ArrayList()
            JsonParser.parseString(text).asJsonArray.mapTo(ArrayList()) { it.asJsonObject }
        }
    }

    /** A single JSON object, loaded from data/seed-<name>.json at first use (empty if none). */
    fun doc(name: String): JsonObject = synchronized(lock) {
        docs.getOrPut(name) {
            seedText("seed-$name.json")?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
        }
    }

    /** Next free id of a table: the largest `key` plus one. */
    fun nextId(table: String, key: String): Int = (table(table).maxOfOrNull { it.int(key) } ?: 0) + 1

    /** The user row whose `token` is the given token (the app's `authorization` header). */
    fun userByToken(token: String?): JsonObject? =
        if (token.isNullOrEmpty()) null else table("users").firstOrNull { it.str("token") == token }

    fun userById(id: Int): JsonObject? = table("users").firstOrNull { it.int("user_id") == id }

    /** A seed file's text with "{base}" replaced by the base URL (seed URLs point at this server). */
    private fun seedText(file: String): String? =
        StubServer::class.java.getResourceAsStream("/$file")?.use { it.readBytes().toString(Charsets.UTF_8) }
            ?.replace("{base}", baseUrl)

    fun start(): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        return baseUrl
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.removePrefix("/")
            val route = routes[path] ?: prefixRoutes.firstOrNull { path.startsWith(it.first) }?.second
            val req = readRequest(exchange, path)
            when {
                route == null -> notFound()
                route.signed && !signedRight(exchange) -> Reply(401, "text/plain; charset=utf-8", "bad X-YD-Req-Token".toByteArray())
                else -> synchronized(lock) { route.handler(req) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, "text/plain; charset=utf-8", e.toString().toByteArray())
        }
        send(exchange, reply)
    }

    /**
     * Request signing, checked here only: X-YD-Req-Token is "utc.random.sig" made by
     * JniUtils.encryptToken over the request's full URL, keyed by the base token (main client) or
     * the jx token (second client). Any one header value that verifies is enough.
     */
    private fun signedRight(exchange: HttpExchange): Boolean {
        val url = "http://" + exchange.requestHeaders.getFirst("Host") + exchange.requestURI.rawPath +
            (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val keys = listOf(baseToken, jxToken).map { Base64.getDecoder().decode(it) }
        return exchange.requestHeaders["X-YD-Req-Token"].orEmpty().any { value ->
            val parts = value.split('.', limit = 3)
            parts.size == 3 && keys.any { JniUtils.encryptToken(null, it, parts[0], parts[1], url) == value }
        }
    }

    private fun readRequest(exchange: HttpExchange, path: String): Req {
        val body = exchange.requestBody.use { it.readBytes() }
        val query = parseForm(exchange.requestURI.rawQuery ?: "")
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body.toString(Charsets.UTF_8)) else emptyMap()
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }
        val token = headers["authorization"]?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: form["token"]
        return Req(this, exchange.requestMethod, path, form, query, headers, body, userByToken(token))
    }

    private fun send(exchange: HttpExchange, reply: Reply) {
        var status = reply.status
        var body = reply.body
        // Byte ranges for players that ask for them ("bytes=a-" or "bytes=a-b").
        val range = exchange.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it) }
        if (status == 200 && range != null && body.isNotEmpty()) {
            val from = range.groupValues[1].toInt().coerceAtMost(body.size - 1)
            val to = range.groupValues[2].toIntOrNull()?.coerceAtMost(body.size - 1) ?: (body.size - 1)
            exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${body.size}")
            body = body.copyOfRange(from, to + 1)
            status = 206
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val head = exchange.requestMethod == "HEAD"
        exchange.sendResponseHeaders(status, if (head || body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { if (!head) it.write(body) }
    }

    /** A name given twice keeps its last non-empty value (parser URLs may end in "url="). */
    private fun parseForm(text: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        for (pair in text.split('&').filter { it.isNotEmpty() }) {
            val i = pair.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val value = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            if (value.isNotEmpty() || key !in map) map[key] = value
        }
        return map
    }

    private fun randomBase64(n: Int): String =
        Base64.getEncoder().encodeToString(ByteArray(n).also { SecureRandom().nextBytes(it) })
}

/** Rows as JSON arrays, e.g. for a reply built from table rows. */
fun List<JsonObject>.toJsonArray(): JsonArray = JsonArray().also { a -> forEach { a.add(it) } }
