package com.welvovel.base.bean

/**
 * Video hot-search page: recommended keywords, the hot list and the type tabs.
 */
class NewSearchBean {
    var recommend: MutableList<SearchBean>? = null
    var hot: List<SearchBean>? = null
    var classX: MutableList<ClassBean> = mutableListOf()

    class ClassBean {
        var type_id: Int = 0
        var type_name: String = ""
    }
}
