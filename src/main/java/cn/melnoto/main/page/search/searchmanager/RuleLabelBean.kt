package cn.melnoto.main.page.search.searchmanager

/**
 * Chapter-list rule of a book site (BookSiteBean.list_rule, JSON): ruleLabel selects the chapter
 * nodes (XPath), the first pos of them are skipped, ruleTitle and ruleHref are read inside each
 * node. With type "1" the first ruleType is cut from the link prefix.
 */
class RuleLabelBean {
    var ruleLabel: String = ""
    var pos: Int = 0
    var ruleTitle: String = ""
    var ruleHref: String = ""
    var type: String? = null
    var ruleType: String = ""
}
