// Book area of the backend replacement: novels, comics, search and the sample book site.
//
// Backend methods: getBookMian / getCartoonMian (home pages from the books table: banner and one
// row per category, category texts from seed-booksite.json), getTypeBookLists / getTypeCartoonLists
// (one category), getHotSearch (video hot page: recommendations, hot list, class tabs),
// getHotSearch2 (videos of one class by hits), getHotSearch3 (novel or comic names), getSearchList /
// getSearchList2 (suggestions), search / search2 (videos whose name, actor or director holds the
// word; the list encrypted with JniUtils.encryptData under a random key, both Base64).
//
// Sample book sites (raw paths under booksite/, matched by the rules of seed-config.json's
// xs_site_list and mh_site_list, where "{base}" is this server): two novel sites (xs1: GET search,
// chapter list on the book page; xs2: POST search, separate chapter list page) and one comic site
// (mh: keyword appended to the search URL, images listed in a script). Which books each site
// carries and their chapters come from seed-booksite.json. Links in the pages are built from
// server.baseUrl at request time.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.wc.mycode.JniUtils
import java.security.SecureRandom
import java.util.Base64

object BookRoutes {
    private const val NOVEL = "novel"
    private const val COMIC = "comic"

    fun register(server: StubServer) {
        server.route("getBookMian") { ok(homePage(server, NOVEL)) }
        server.route("getCartoonMian") { ok(homePage(server, COMIC)) }
        server.route("getTypeBookLists") { req -> typeList(server, NOVEL, req.int("cid")) }
        server.route("getTypeCartoonLists") { req -> typeList(server, COMIC, req.int("cid")) }

        // type 1 (video): recommendations (6 a page, by total hits), hot list (by week hits) and
        // the class tabs (every type but the "推荐" page).
        server.route("getHotSearch") { req ->
            val videos = server.table("videos")
            val o = JsonObject()
            o.add("recommend", names(videos.sortedByDescending { it.int("vod_hits") }.take(videos.size / 6 * 6)))
            o.add("hot", names(videos.sortedByDescending { it.int("vod_hits_week") }.take(10)))
            o.add("classX", JsonArray().also { a ->
                server.table("types").filter { it.int("type_sort") > 0 && videos.any { v -> v.int("type_id") == it.int("type_id") } }
                    .sortedBy { it.int("type_sort") }
                    .forEach { a.add(it.only("type_id", "type_name")) }
            })
            ok(o)
        }
        server.route("getHotSearch2") { req ->
            ok(server.table("videos").filter { it.int("type_id") == req.int("type_id") }
                .sortedByDescending { it.int("vod_hits") }
                .map { it.only("vod_id", "vod_name", "vod_pic", "vod_year", "vod_remarks", "vod_area", "vod_actor", "vod_score") })
        }
        // type 2 novels, 3 comics: the names of that kind of book.
        server.route("getHotSearch3") { req ->
            val kind = if (req.int("type") == 3) COMIC else NOVEL
            ok(names(server.table("books").filter { it.str("kind") == kind }.map { JsonObject().also { o -> o["vod_name"] = it.str("name") } }))
        }
        server.route("getSearchList") { req ->
            ok(matches(server, req.str("content")).map { JsonObject().also { o -> o["suggestion"] = it.str("vod_name") } })
        }
        server.route("getSearchList2") { req ->
            ok(matches(server, req.str("content")).map { filmRow(it).also { o -> o["suggestion"] = it.str("vod_name") } })
        }
        server.route("search") { req ->
            val word = req.str("word")
            encrypted(matches(server, word).map { v ->
                v.only("vod_id", "vod_pic", "vod_actor", "vod_remarks", "vod_year", "type_name", "vod_area", "vod_score")
                    .also { it["vod_name"] = marked(v.str("vod_name"), word) }
            })
        }
        server.route("search2") { req ->
            encrypted(matches(server, req.str("content")).page(req.int("page", 1), 10).map { filmRow(it) })
        }

        server.path("booksite/*") { req -> site(server, req) ?: notFound() }
    }

    // ---- backend -------------------------------------------------------------------------------

    private fun bookRow(b: JsonObject) = JsonObject().also {
        it["name"] = b.str("name")
        it["image"] = b.str("image")
        it["banner"] = b.str("banner")
    }

    private fun cates(server: StubServer): List<JsonObject> =
        server.doc("booksite").getAsJsonArray("cates")?.map { it.asJsonObject } ?: emptyList()

    private fun homePage(server: StubServer, kind: String): JsonObject {
        val books = server.table("books").filter { it.str("kind") == kind }
        val o = JsonObject()
        o.add("banner_list", books.filter { it.str("banner").isNotEmpty() }.map { bookRow(it) }.toJsonArray())
        o.add("list", books.map { it.int("cid") }.distinct().map { cid ->
            val cate = cates(server).firstOrNull { it.int("cid") == cid }
            JsonObject().also {
                it["cid"] = cid
                it["title"] = cate?.str("title") ?: books.first { b -> b.int("cid") == cid }.str("cate")
                it["desc"] = cate?.str("desc") ?: ""
                it.add("list", books.filter { b -> b.int("cid") == cid }.map { b -> bookRow(b) }.toJsonArray())
            }
        }.toJsonArray())
        return o
    }

    private fun typeList(server: StubServer, kind: String, cid: Int): Reply {
        val books = server.table("books").filter { it.str("kind") == kind && it.int("cid") == cid }
        if (books.isEmpty()) return fail("分类不存在")
        val cate = cates(server).firstOrNull { it.int("cid") == cid }
        val o = JsonObject()
        o["title"] = cate?.str("title") ?: books.first().str("cate")
        o["desc"] = cate?.str("desc") ?: ""
        o.add("list", books.map { bookRow(it) }.toJsonArray())
        return ok(o)
    }

    private fun names(rows: List<JsonObject>): JsonArray =
        rows.map { JsonObject().also { o -> o["vod_name"] = it.str("vod_name") } }.toJsonArray()

    /** Videos whose name, actor or director holds the word (case-insensitive), by hits. */
    private fun matches(server: StubServer, word: String): List<JsonObject> {
        val w = word.trim()
        if (w.isEmpty()) return emptyList()
        return server.table("videos").filter { v ->
            listOf("vod_name", "vod_actor", "vod_director").any { v.str(it).contains(w, ignoreCase = true) }
        }.sortedByDescending { it.int("vod_hits") }
    }

    /** The first occurrence of the word in the name between <em> marks (the app colours it). */
    private fun marked(name: String, word: String): String {
        val i = name.indexOf(word.trim(), ignoreCase = true)
        if (word.isBlank() || i < 0) return name
        val end = i + word.trim().length
        return name.substring(0, i) + "<em>" + name.substring(i, end) + "</em>" + name.substring(end)
    }

    private fun filmRow(v: JsonObject): JsonObject =
        v.only("vod_id", "vod_name", "vod_pic", "vod_year", "vod_area", "vod_remarks", "vod_actor", "type_name")

    /** {code, random, list}: list is the JSON list encrypted under random (both Base64). */
    private fun encrypted(list: List<JsonObject>): Reply {
        val random = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val data = JniUtils.encryptData(null, random, gson.toJson(list.toJsonArray()).toByteArray())
        val o = JsonObject()
        o["code"] = 1
        o["random"] = Base64.getEncoder().encodeToString(random)
        o["list"] = Base64.getEncoder().encodeToString(data)
        return json(o)
    }

    // ---- sample book sites ---------------------------------------------------------------------

    /** A site's copy of a book: the books row and its chapters on that site. */
    private class SiteBook(val book: JsonObject, val chapters: List<JsonObject>)

    private fun siteBooks(server: StubServer, site: String): List<SiteBook> =
        server.doc("booksite").getAsJsonArray("sites")?.map { it.asJsonObject }
            ?.filter { it.str("site") == site }
            ?.mapNotNull { s ->
                server.table("books").firstOrNull { it.int("book_id") == s.int("book_id") }
                    ?.let { SiteBook(it, s.getAsJsonArray("chapters").map { c -> c.asJsonObject }) }
            } ?: emptyList()

    private fun find(server: StubServer, site: String, key: String): List<SiteBook> {
        val k = key.trim()
        if (k.isEmpty()) return emptyList()
        return siteBooks(server, site).filter { it.book.str("name").contains(k) || it.book.str("author").contains(k) }
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun page(title: String, body: String): Reply =
        text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body>$body</body></html>",
            "text/html; charset=utf-8")

    /** booksite/<site>/<page>/<book id>[/<chapter number, from 1>] */
    private fun site(server: StubServer, req: Req): Reply? {
        val parts = req.path.removePrefix("booksite/").split('/')
        val site = parts.getOrNull(0) ?: return null
        val what = parts.getOrNull(1) ?: return null
        val base = server.baseUrl
        if (what == "search") {
            val hits = when (site) {
                "xs1" -> find(server, site, req.query["q"] ?: "")
                "xs2" -> if (req.method == "POST") find(server, site, req.form["searchkey"] ?: "") else return null
                "mh" -> find(server, site, req.query["kw"] ?: "")
                else -> return null
            }
            val id = { b: SiteBook -> b.book.int("book_id") }
            return page("搜索", when (site) {
                "xs1" -> hits.joinToString("") { "<div class=\"result\"><a href=\"booksite/xs1/book/${id(it)}\">${esc(it.book.str("name"))}</a></div>" }
                "xs2" -> "<table class=\"grid\">" + hits.joinToString("") {
                    "<tr><td class=\"name\"><a href=\"booksite/xs2/info/${id(it)}\">${esc(it.book.str("name"))}</a></td><td>${esc(it.book.str("author"))}</td></tr>"
                } + "</table>"
                else -> "<ul class=\"comic-list\">" + hits.joinToString("") { "<li><a class=\"title\" href=\"booksite/mh/comic/${id(it)}\">${esc(it.book.str("name"))}</a></li>" } + "</ul>"
            })
        }
        val bookId = parts.getOrNull(2)?.toIntOrNull() ?: return null
        val sb = siteBooks(server, site).firstOrNull { it.book.int("book_id") == bookId } ?: return null
        val b = sb.book
        val chapterNo = parts.getOrNull(3)?.toIntOrNull()
        return when ("$site/$what") {
            "xs1/book" -> page(b.str("name"),
                "<h1 class=\"name\">${esc(b.str("name"))}</h1><span class=\"author\">${esc(b.str("author"))}</span>" +
                    "<img class=\"cover\" src=\"${esc(b.str("image"))}\"><div class=\"desc\">${esc(b.str("desc"))}</div>" +
                    "<ul class=\"chapters\">" + sb.chapters.withIndex().joinToString("") { (i, c) ->
                    "<li><a href=\"booksite/xs1/chapter/$bookId/${i + 1}\">${esc(c.str("title"))}</a></li>"
                } + "</ul>")
            "xs2/info" -> page(b.str("name"),
                "<div class=\"info\"><img src=\"img/book_$bookId.png\"><h1>${esc(b.str("name"))}</h1>" +
                    "<p class=\"author\">作者：<span>${esc(b.str("author"))}</span></p></div>" +
                    "<div class=\"intro\">${esc(b.str("desc"))}</div><a class=\"read\" href=\"booksite/xs2/list/$bookId\">开始阅读</a>")
            "xs2/list" -> page(b.str("name"), "<dl class=\"list\">" + sb.chapters.withIndex().joinToString("") { (i, c) ->
                "<dd><a href=\"${base}booksite/xs2/chapter/$bookId/${i + 1}\">${esc(c.str("title"))}</a></dd>"
            } + "</dl>")
            "xs1/chapter", "xs2/chapter" -> {
                val c = sb.chapters.getOrNull((chapterNo ?: 0) - 1) ?: return null
                val cls = if (site == "xs1") "id=\"content\"" else "class=\"read-content\""
                page(c.str("title"), "<h2>${esc(c.str("title"))}</h2><div $cls>" +
                    c.getAsJsonArray("text").joinToString("") { "<p>${esc(it.asString)}</p>" } + "</div>")
            }
            "mh/comic" -> page(b.str("name"),
                "<div class=\"comic-info\"><h1>${esc(b.str("name"))}</h1><em class=\"author\">${esc(b.str("author"))}</em>" +
                    "<img class=\"cover\" src=\"${esc(b.str("image"))}\"><p class=\"intro\">${esc(b.str("desc"))}</p></div>" +
                    "<div class=\"chapter-list\">" + sb.chapters.withIndex().joinToString("") { (i, c) ->
                    "<span><a href=\"booksite/mh/chapter/$bookId/${i + 1}\">${esc(c.str("title"))}</a></span>"
                } + "</div>")
            "mh/chapter" -> {
                val c = sb.chapters.getOrNull((chapterNo ?: 0) - 1) ?: return null
                val images = (1..c.int("pages")).joinToString(",") { "\"${base}img/comic/$bookId/$chapterNo/$it.png\"" }
                page(c.str("title"), "<h2>${esc(c.str("title"))}</h2><div id=\"images\"></div>" +
                    "<script>var chapterImages = [$images];</script>")
            }
            else -> null
        }
    }
}
