/*
 * Fetches novel chapter lists and chapter text over HTTP with Jsoup and extracts them with XPath
 * or regex rules supplied by the caller. Each public entry point starts a new thread that loads
 * the page, parses it with the matching private helper and reports through ResultCallback, so
 * onFinish and onError run on that worker thread, not the UI thread. The first variants build
 * chapter URLs by merging a link prefix with relative hrefs and collapsing duplicate slashes, and
 * they join content as indented lines. The "2" variants just prepend the prefix and read content
 * from the page's embedded data through a JSON rule, optionally Base64-decoded.
 */
package cn.melnoto.main.page.main.found.book

import android.text.TextUtils
import android.util.Base64
import cn.melnoto.main.page.search.searchmanager.Book
import cn.melnoto.main.page.search.searchmanager.RuleLabelBean
import com.blankj.utilcode.util.GsonUtils
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements
import org.seimicrawler.xpath.JXDocument
import org.seimicrawler.xpath.JXNode
import java.io.IOException
import java.util.regex.Pattern

/**
 * 获取书籍更节
 *
 * @param book 实体类
 * @param link_prefix 链接头
 * @param ruleLabelBean 传入获取标签
 * @param callback 接口回调
 */
fun getBookChapters(
    link_prefix: String?, book: Book, ruleLabelBean: RuleLabelBean, callback: ResultCallback
) {
    val bookChaptersTask = Runnable { loadBookChapters(book, link_prefix, callback, ruleLabelBean) }
    Thread(bookChaptersTask).start()
}

private fun loadBookChapters(
    book: Book, linkPrefix: String?, callback: ResultCallback, ruleLabelBean: RuleLabelBean
) {
    try {
        val request =
            Jsoup.connect(book.chapterUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36")
                .timeout(30000) // 这里设置请求超时时间
        val response = request.execute()
        if (response.statusCode() == 200) {
            val doc = request.get()
            val url: String = if (TextUtils.isEmpty(linkPrefix)) {
                book.chapterUrl
            } else {
                if (!linkPrefix!!.endsWith("/")) {
                    book.chapterUrl
                } else linkPrefix
            }
            val list = getChaptersFromHtml(doc, url, ruleLabelBean)
            callback.onFinish(list, 0)
        } else {
            println(response.statusCode())
        }
    } catch (e: IOException) {
        callback.onError(e)
        e.printStackTrace()
    }
}

/**
 * Unlike getBookChapters, the prefix is passed through unchanged, and getChaptersFromHtml2 simply
 * prepends it to relative hrefs.
 */
fun getBookChapters2(
    link_prefix: String, book: Book, ruleLabelBean: RuleLabelBean, callback: ResultCallback
) {
    val bookChaptersTask = Runnable { loadBookChapters2(book, callback, link_prefix, ruleLabelBean) }
    Thread(bookChaptersTask).start()
}

private fun loadBookChapters2(
    book: Book, callback: ResultCallback, linkPrefix: String, ruleLabelBean: RuleLabelBean
) {
    try {
        val request =
            Jsoup.connect(book.chapterUrl).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36")
                .timeout(30000) // 这里设置请求超时时间
        val response = request.execute()
        if (response.statusCode() == 200) {
            val doc = request.get()
            callback.onFinish(getChaptersFromHtml2(doc, linkPrefix, ruleLabelBean), 0)
        } else {
            println(response.statusCode())
        }
    } catch (e: IOException) {
        callback.onError(e)
        e.printStackTrace()
    }
}

/**
 * getChapterContent yields indented text lines, while getChapterContent2 yields rule-extracted
 * entries joined by "jh_jh".
 */
fun getChapterContent(url: String?, content_rule: String?, callback: ResultCallback) {
    val getChapterContentTask = Runnable { loadChapterContent(url, callback, content_rule) }
    Thread(getChapterContentTask).start()
}

private fun loadChapterContent(url: String?, callback: ResultCallback, contentRule: String?) {
    try {
        val request =
            Jsoup.connect(url!!).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36")
                .timeout(30000) // 这里设置请求超时时间
        val response = request.execute()
        if (response.statusCode() == 200) {
            val doc = request.get()
            val content = getContentFormHtml(doc, contentRule)
            callback.onFinish(content, 0)
        } else {
            println(response.statusCode())
        }
    } catch (e: IOException) {
        callback.onError(e)
        e.printStackTrace()
    }
}

fun getChapterContent2(url: String?, content_rule: String?, callback: ResultCallback) {
    val getChapterContentTask = Runnable { loadChapterContent2(url, callback, content_rule) }
    Thread(getChapterContentTask).start()
}

private fun loadChapterContent2(url: String?, callback: ResultCallback, contentRule: String?) {
    // Catches any Exception, not only IOException, so a malformed JSON rule, a bad regex or an
    // out-of-range substring in getContentFormHtml2 is reported through onError instead of ending
    // the thread silently.
    try {
        val request =
            Jsoup.connect(url!!).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36")
                .timeout(30000) // 这里设置请求超时时间
        val response = request.execute()
        if (response.statusCode() == 200) {
            val doc = request.get()
            val content = getContentFormHtml2(doc, contentRule)
            callback.onFinish(content, 0)
        } else {
            println(response.statusCode())
        }
    } catch (e: Exception) {
        callback.onError(e)
        e.printStackTrace()
    }
}

private fun getChaptersFromHtml(
    doc: Document, linkPrefix: String, ruleLabelBean: RuleLabelBean
): ArrayList<Chapter> {
    val chapters = ArrayList<Chapter>()
    val allElements = doc.allElements
    val xPathSelector = JXDocument(allElements)
    // selN returns every node matching ruleLabel; nodes before index pos are skipped, and nothing
    // is returned when the match count is pos or less.
    val titleElements: List<JXNode>? = xPathSelector.selN(ruleLabelBean.ruleLabel)
    var i = 0
    var number = 0
    if (titleElements != null) {
        if (titleElements.size > ruleLabelBean.pos) {
            i = ruleLabelBean.pos
            val m = titleElements.size
            while (i < m) {
                val node = titleElements[i]
                val chapter = Chapter()
                // The number is taken before the element and title/href checks, so skipped nodes
                // still use up a number and chapter numbers can have gaps; the node at pos gets 0.
                chapter.number = number++
                if (node.isElement) {
                    val element = node.asElement()
                    val chapterXpath = JXDocument(Elements(element))
                    val titleNode = chapterXpath.selNOne(ruleLabelBean.ruleTitle)
                    val hrefNode = chapterXpath.selNOne(ruleLabelBean.ruleHref)
                    // Rows lacking either a title or a link are dropped without being added.
                    if (titleNode == null || hrefNode == null) {
                        i++
                        continue
                    }
                    val title: String = titleNode.asString()
                    chapter.title = title
                    var href: String = hrefNode.asString()
                    // Any href starting with "http" counts as absolute and is used as is.
                    if (href.startsWith("http", ignoreCase = false) || href.startsWith(
                            "https", ignoreCase = false
                        )
                    ) {
                        chapter.url = href
                    } else {
                        var linkPrefix2 = linkPrefix
                        // 去掉前缀中已出现在相对地址里的路径段
                        if (linkPrefix2.endsWith(".html", ignoreCase = false)) {
                            linkPrefix2 = linkPrefix2.substring(0, linkPrefix2.length - 5) + "/"
                            val list =
                                linkPrefix2.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                            // A segment matches only when href contains it wrapped in slashes, and
                            // each match blanks its first occurrence in the prefix to "//",
                            // leaving surplus slashes for the collapse loop below.
                            for (s in list) {
                                if (href.contains("/$s/", ignoreCase = false)) {
                                    linkPrefix2 = linkPrefix2.replaceFirst("/$s/", "//", ignoreCase = false)
                                }
                            }
                        } else {
                            linkPrefix2 += "/"
                            val list =
                                linkPrefix2.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                            // Same segment blanking as in the .html branch.
                            for (s in list) {
                                if (href.contains("/$s/", ignoreCase = false)) {
                                    linkPrefix2 = linkPrefix2.replaceFirst("/$s/", "//", ignoreCase = false)
                                }
                            }
                        }
                        // When type is "1", the first occurrence of ruleType is also cut from the
                        // prefix before joining.
                        if ("1" == ruleLabelBean.type) {
                            linkPrefix2 = linkPrefix2.replaceFirst(
                                ruleLabelBean.ruleType, "", ignoreCase = false
                            )
                        }
                        chapter.url = linkPrefix2 + href
                        // The loop repeats because one pass turns "///" into "//"; only a second
                        // pass leaves a single slash. The scheme's "://" is kept.
                        while (chapter.url.contains(Regex("(?<!:)//"))) {
                            href = chapter.url.replace(Regex("(?<!:)//"), "/")
                            chapter.url = href
                        }
                    }
                    chapters.add(chapter)
                }
                i++
            }
        }
    }
    return chapters
}

private fun getChaptersFromHtml2(
    doc: Document, linkPrefix: String, ruleLabelBean: RuleLabelBean
): ArrayList<Chapter> {
    val chapters = ArrayList<Chapter>()
    val allElements = doc.allElements
    val xPathSelector = JXDocument(allElements)
    val titleElements: List<JXNode>? = xPathSelector.selN(ruleLabelBean.ruleLabel)
    var i = 0
    var number = 0
    if (titleElements != null) {
        // Uses the same selection and numbering rules as getChaptersFromHtml.
        if (titleElements.size > ruleLabelBean.pos) {
            i = ruleLabelBean.pos
            val m = titleElements.size
            while (i < m) {
                val node = titleElements[i]
                val chapter = Chapter()
                chapter.number = number++
                if (node.isElement) {
                    val element = node.asElement()
                    val chapterXpath = JXDocument(Elements(element))
                    val titleNode = chapterXpath.selNOne(ruleLabelBean.ruleTitle)
                    val hrefNode = chapterXpath.selNOne(ruleLabelBean.ruleHref)
                    if (titleNode == null || hrefNode == null) {
                        i++
                        continue
                    }
                    val title: String = titleNode.asString()
                    chapter.title = title
                    var href: String = hrefNode.asString()
                    if (!(href.startsWith("http", ignoreCase = false) || href.startsWith(
                            "https", ignoreCase = false
                        ))
                    ) {
                        href = linkPrefix + href
                    }
                    chapter.url = href
                    chapters.add(chapter)
                }
                i++
            }
        }
    }
    return chapters
}

private fun getContentFormHtml(doc: Document, content_rule: String?): String {
    val titleElements: List<JXNode> =
        JXDocument(Elements(doc)).selN(content_rule)
    var str = ""
    // Each string node, or the text of each element node, is appended after a newline and four
    // spaces, so non-empty output starts with a newline; other node kinds are ignored, and no
    // match gives "".
    for (node in titleElements) {
        if (node.isString) {
            str = String.format("%s\n    %s", str, node.asString())
        } else if (node.isElement) {
            str = String.format("%s\n    %s", str, node.asElement().text())
        }
    }
    return str
}

private fun getContentFormHtml2(doc: Document, content_rule: String?): String {
    val contentList = ArrayList<String>()
    // content_rule is JSON holding the regexes, offsets and flags used below.
    val ruleBean = GsonUtils.fromJson(content_rule, CartoonContentRule::class.java)
    // data() is the combined data of the document's data nodes, such as script bodies, not its
    // visible text, so the patterns run over embedded script content.
    val pageHtml = doc.data()

    val patternPage =
        Pattern.compile(ruleBean.pageAllRule, Pattern.UNIX_LINES)
    val matcherPage = patternPage.matcher(pageHtml)
    // Only the first match of pageAllRule is used; without a match the result is "".
    if (matcherPage.find()) {
        val pageAll = matcherPage.group()
        // Without decode, pagePatternStart characters are cut from the front. With decode, only
        // the text before the first space is kept, pagePatternStart characters are cut from its
        // front and one from its end, and the rest is Base64-decoded; e.g. with pagePatternStart
        // 2, "x=QUJD; y" becomes "QUJD" before decoding.
        var result = if (TextUtils.isEmpty(ruleBean.decode)) {
            pageAll.substring(ruleBean.pagePatternStart, pageAll.length)
        } else {
            val decodeStr = pageAll.split(" ").toTypedArray()[0]
            decodeStr.substring(ruleBean.pagePatternStart, decodeStr.length - 1)
        }
        if (!TextUtils.isEmpty(ruleBean.decode)) result =
            String(Base64.decode(result.toByteArray(), Base64.DEFAULT))
        val pattern = Pattern.compile(ruleBean.contentPattern, Pattern.MULTILINE)
        val matcher = pattern.matcher(result)
        // Each contentPattern match becomes one entry; with readHeader the prefix is added first,
        // so contentPatternStart counts from the start of that prefix, and contentPatternEnd
        // characters are cut from the end.
        while (matcher.find()) {
            val imgHrf: String = if (ruleBean.readHeader) {
                String.format("%s%s", ruleBean.resultLinkPrefix, matcher.group())

            } else {
                matcher.group()
            }
            val filePath = imgHrf.substring(
                ruleBean.contentPatternStart, imgHrf.length - ruleBean.contentPatternEnd
            )
            // Trimming removes whitespace and control characters; the replaces delete literal
            // backslash-r pairs and then every remaining backslash.
            contentList.add(
                filePath.trim { it <= ' ' }.replace("\\r", "").replace("\\", "").trim { it <= ' ' }
            )
        }
    }

    var content = ""
    // Entries are joined with "jh_jh", e.g. ["a.jpg", "b.jpg"] gives "a.jpgjh_jhb.jpg"; while the
    // result is still empty, the next entry replaces it, so empty leading entries vanish.
    for (i in 0 until contentList.size) {
        content = if (TextUtils.isEmpty(content)) {
            contentList[i]
        } else {
            String.format("%sjh_jh%s", content, contentList[i])
        }
    }
    return content
}
