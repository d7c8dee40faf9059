// Player area of the backend replacement: video page: detail, play-URL parsing, media files (comments and danmaku: CommentRoutes).
//
// Video page state: favourites in table "ulogs" (ulog_type 2, ulog_mid "1", ulog_rid the vod id),
// follow-ups in "flogs", update requests in "requpdates", dismissed update hints in "hints".
// Videos come from table "videos" and the player's own rows in "player-videos" (sources with a
// direct file, a JSON parse page and failing sources). "{base}" in seed text is the server's base URL.
// The doc "player-parse" maps an episode page URL to its media URL: the JSON parse page
// (parse.json?url=) and getDecodeVideoUrl both resolve through it; an unknown URL fails.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.wc.mycode.JniUtils
import java.security.SecureRandom
import java.util.Base64

object PlayerRoutes {
    fun register(server: StubServer) {
        // Detail: vod_id is Base64 of the RSA-encrypted id; data is the VodBean JSON encrypted with
        // JniUtils.encryptData under the returned random bytes (both Base64).
        server.route("getVideoDetail") { req ->
            val id = try {
                String(JniUtils.decodeByRSAPrivateKey(null, Base64.getDecoder().decode(req.str("vod_id"))))
            } catch (e: Exception) {
                return@route fail("参数错误")
            }
            val row = server.video(id) ?: return@route fail("视频不存在")
            val vod = server.withBase(row)
            val uid = req.userId
            vod["is_fav"] = if (uid != null && server.favOf(uid, id) != null) 1 else 0
            vod["is_follow"] = if (uid != null && server.followOf(uid, id) != null) 1 else 0
            if (uid != null && server.table("hints").any { it.int("user_id") == uid && it.str("vod_id") == id }) vod["update_tip"] = 0
            if (!vod.has("type") && vod.has("type_name")) vod["type"] = JsonObject().apply { this["type_name"] = vod.str("type_name") }
            if (!vod.has("share_url")) vod["share_url"] = server.baseUrl + "share/" + id
            vod["about"] = server.allVideos().filter { it.str("vod_id") != id && it.int("type_id") == vod.int("type_id") }
                .take(6).map { server.withBase(it).only("vod_id", "type_id", "vod_name", "vod_pic", "vod_remarks") }.toJsonArray()
            val random = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val data = JniUtils.encryptData(null, random, gson.toJson(vod).toByteArray())
            val o = JsonObject()
            o["code"] = 1
            o["msg"] = "获取成功"
            o["random"] = Base64.getEncoder().encodeToString(random)
            o["data"] = Base64.getEncoder().encodeToString(data)
            json(o)
        }

        server.route("delLog") { req ->
            val uid = req.userId ?: return@route needLogin()
            val id = req.str("vod_id")
            server.table("ulogs").removeAll {
                it.int("user_id") == uid && it.str("ulog_rid") == id && it.int("ulog_type") == 2 && it.str("ulog_mid") == "1"
            }
            ok(null, "取消收藏")
        }

        // Follow updates of a video; a second call takes the follow back.
        server.route("addFLog") { req ->
            val uid = req.userId ?: return@route needLogin()
            val id = req.str("vod_id")
            val old = server.followOf(uid, id)
            if (old != null) {
                server.table("flogs").remove(old)
                ok(null, "取消追更")
            } else {
                server.table("flogs").add(JsonObject().apply {
                    this["flog_id"] = server.nextId("flogs", "flog_id")
                    this["user_id"] = uid
                    this["vod_id"] = id
                    this["flog_time"] = nowSeconds()
                })
                ok(null, "添加成功")
            }
        }

        // The user read the update hint of a video.
        server.route("showHint") { req ->
            val uid = req.userId
            val id = req.str("vod_id")
            if (uid != null && server.table("hints").none { it.int("user_id") == uid && it.str("vod_id") == id }) {
                server.table("hints").add(JsonObject().apply {
                    this["user_id"] = uid
                    this["vod_id"] = id
                })
            }
            ok()
        }

        // Feedback / update request for a source ("all" for every source).
        server.route("reqUpdate") { req ->
            server.table("requpdates").add(JsonObject().apply {
                this["user_id"] = req.userId ?: 0
                this["vod_id"] = req.str("vod_id")
                this["vod_name"] = req.str("vod_name")
                this["from"] = req.str("from")
                this["index"] = req.int("index")
                this["position"] = req.int("position")
                this["time"] = nowSeconds()
            })
            ok(null, "反馈成功，我们会尽快处理")
        }

        // A download was used: the config's count of downloads left drops by one.
        server.route("vodDownload_times") {
            server.doc("config").let { it["download_times"] = maxOf(0, it.int("download_times") - 1) }
            ok()
        }

        // Raw JSON {"code": 1, "url"} for sources the app does not parse itself; code 0 when unknown.
        server.route("getDecodeVideoUrl") { req ->
            val media = server.resolve(req.str("url"))
            val o = JsonObject()
            o["code"] = if (media != null) 1 else 0
            o["url"] = media ?: ""
            json(o)
        }

        // JSON parse page: Base64 of {"code": 200, "url"}; 404 when the episode page is unknown.
        server.path("parse.json") { req ->
            val media = server.resolve(req.str("url"))
            val o = JsonObject()
            o["code"] = if (media != null) 200 else 404
            o["url"] = media ?: ""
            text(Base64.getEncoder().encodeToString(gson.toJson(o).toByteArray()))
        }

        // Small media: an mp4 file and an HLS playlist with two segments (any name under media/).
        server.path("media/*") { req ->
            when {
                req.path.endsWith(".mp4") -> bytes("video/mp4", Media.mp4)
                req.path.endsWith(".m3u8") -> text(Media.playlist(), "application/vnd.apple.mpegurl")
                req.path.endsWith(".ts") -> bytes("video/mp2t", Media.segment(req.path.substringAfterLast("seg").removeSuffix(".ts").toIntOrNull() ?: 0))
                else -> notFound()
            }
        }
    }

    private fun StubServer.allVideos(): List<JsonObject> = table("videos") + table("player-videos") + libraryVideos()

    /** The film library's videos (ranking, library, topics), each played from one direct HLS source. */
    private fun StubServer.libraryVideos(): List<JsonObject> = doc("library").getAsJsonArray("videos").map { e ->
        e.asJsonObject.deepCopy().apply {
            this["vod_pic"] = "{base}" + str("vod_pic")
            this["vod_play_list"] = JsonParser.parseString("""[{"from": "direct", "player_info": {"tip": "直连线路",
                "show": "直连线路", "des": "可下载", "parse2": "", "headers": "", "issethead": "", "player_ad": 0},
                "urls": [{"name": "HD", "url": "{base}media/${str("vod_id")}/index.m3u8"}]}]""")
        }
    }

    private fun StubServer.video(id: String): JsonObject? = allVideos().firstOrNull { it.str("vod_id") == id }

    /** A copy of a row with "{base}" replaced by the base URL. */
    private fun StubServer.withBase(row: JsonObject): JsonObject =
        JsonParser.parseString(gson.toJson(row).replace("{base}", baseUrl)).asJsonObject

    // The doc's keys and values already have "{base}" replaced (seedText), so the URL is the key.
    private fun StubServer.resolve(url: String): String? = doc("player-parse").get(url)?.asString

    private fun StubServer.favOf(uid: Int, vodId: String): JsonObject? = table("ulogs").firstOrNull {
        it.int("user_id") == uid && it.str("ulog_rid") == vodId && it.int("ulog_type") == 2 && it.str("ulog_mid") == "1"
    }

    private fun StubServer.followOf(uid: Int, vodId: String): JsonObject? =
        table("flogs").firstOrNull { it.int("user_id") == uid && it.str("vod_id") == vodId }

    /**
     * Tiny media made in memory, each 10 minutes long: an ISO-BMFF file and an HLS playlist of two MPEG-TS
     * segments. The mp4 holds one timed-text (tx3g) track with one empty sample, so a player plays it without any
     * decoder; the segments carry an ID3 track, which plays the same way.
     */
    private object Media {
        val mp4: ByteArray by lazy {
            fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
            fun ints(vararg v: Int) = v.fold(ByteArray(0)) { a, i -> a + int(i) }
            fun box(type: String, body: ByteArray) = int(8 + body.size) + type.toByteArray(Charsets.US_ASCII) + body
            val ms = 600_000
            val ftyp = box("ftyp", "isom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isomiso2mp41".toByteArray())
            fun moov(dataOffset: Int) = box("moov",
                box("mvhd", ints(0, 0, 0, 1000, ms) + ByteArray(80)) +
                    box("trak", box("tkhd", ints(7, 0, 0, 1, 0, ms) + ByteArray(60)) +
                        box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms, 0)) +
                            box("hdlr", ints(0, 0) + "sbtl".toByteArray() + ByteArray(13)) +
                            box("minf", box("stbl",
                                box("stsd", ints(0, 1) + box("tx3g", ByteArray(6) + byteArrayOf(0, 1))) +
                                    box("stts", ints(0, 1, 1, ms)) + box("stsc", ints(0, 1, 1, 1, 1)) +
                                    box("stsz", ints(0, 0, 1, 2)) + box("stco", ints(0, 1, dataOffset)))))))
            val head = ftyp + moov(0).size.let { moov(ftyp.size + it + 8) }
            head + box("mdat", ByteArray(2))
        }

        /**
         * Segment [index] of the playlist, five 188-byte MPEG-TS packets: PAT, PMT, one PES packet of an ID3 tag
         * (stream type 0x15, which a player takes as metadata, without any decoder) at the segment's start time,
         * carrying a PCR so that joined segments have a length, and two null packets.
         */
        fun segment(index: Int): ByteArray {
            fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }
            fun crc(data: ByteArray): ByteArray { // CRC-32/MPEG-2 of a PSI section
                var c = -1
                for (b in data) {
                    c = c xor (b.toInt() shl 24)
                    repeat(8) { c = if (c < 0) (c shl 1) xor 0x04C11DB7 else c shl 1 }
                }
                return bytes(c ushr 24, c ushr 16, c ushr 8, c)
            }
            fun section(tableId: Int, body: ByteArray): ByteArray {
                val s = bytes(tableId, 0xB0 or ((body.size + 4) ushr 8), body.size + 4) + body
                return bytes(0) + s + crc(s)
            }
            fun packet(pid: Int, payload: ByteArray, pcr: Long? = null): ByteArray {
                val p = ByteArray(188) { -1 }
                bytes(0x47, (if (payload.isEmpty()) 0 else 0x40) or (pid ushr 8), pid, if (pcr == null) 0x10 else 0x30).copyInto(p)
                if (pcr == null) return payload.copyInto(p, 4)
                bytes(183 - payload.size, 0x10, (pcr ushr 25).toInt(), (pcr ushr 17).toInt(), (pcr ushr 9).toInt(),
                    (pcr ushr 1).toInt(), ((pcr and 1).toInt() shl 7) or 0x7E, 0).copyInto(p, 4)
                return payload.copyInto(p, 188 - payload.size)
            }
            val pts = index * SEGMENT_SECONDS * 90_000L
            val id3 = "ID3".toByteArray() + bytes(4, 0, 0, 0, 0, 0, 12) + "TIT2".toByteArray() + bytes(0, 0, 0, 2, 0, 0, 3, '0'.code + index % 10)
            val pes = bytes(0, 0, 1, 0xBD, 0, 8 + id3.size, 0x84, 0x80, 5, 0x21 or ((pts ushr 29).toInt() and 0x0E),
                (pts ushr 22).toInt(), ((pts ushr 14).toInt() and 0xFE) or 1, (pts ushr 7).toInt(), ((pts shl 1).toInt() and 0xFE) or 1) + id3
            return packet(0, section(0, bytes(0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0))) +
                packet(0x1000, section(2, bytes(0, 1, 0xC1, 0, 0, 0xE1, 0, 0xF0, 0, 0x15, 0xE1, 0, 0xF0, 0))) +
                packet(0x100, pes, pts) + packet(0x1FFF, ByteArray(0)) + packet(0x1FFF, ByteArray(0))
        }

        private const val SEGMENT_SECONDS = 300

        fun playlist(): String = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n" +
            "#EXTINF:$SEGMENT_SECONDS.0,\nseg0.ts\n#EXTINF:$SEGMENT_SECONDS.0,\nseg1.ts\n#EXT-X-ENDLIST\n"
    }
}
