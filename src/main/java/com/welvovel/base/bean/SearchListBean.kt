package com.welvovel.base.bean

/**
 * One input suggestion while typing a search.
 */
class SearchListBean {
    var suggestion: String = ""
}
