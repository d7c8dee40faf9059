package cn.melnoto.main.page.main.found.book

/**
 * Comic chapter-content rule of a site (BookSiteBean.content_rule, JSON). pageAllRule finds the
 * image list in the page's script data; its text from pagePatternStart on (or, with decode set,
 * the Base64 of its first word) is searched with contentPattern. Each match, after
 * resultLinkPrefix when readHeader, is cut by contentPatternStart/contentPatternEnd characters.
 */
class CartoonContentRule {
    var pageAllRule: String = ""
    var decode: String? = null
    var pagePatternStart: Int = 0
    var contentPattern: String = ""
    var readHeader: Boolean = false
    var resultLinkPrefix: String? = null
    var contentPatternStart: Int = 0
    var contentPatternEnd: Int = 0
}
