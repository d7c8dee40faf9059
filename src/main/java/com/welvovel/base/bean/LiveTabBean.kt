package com.welvovel.base.bean

/**
 * 直播分类标签；content 为该分类的频道，"#" 分隔频道，频道内 "$" 分隔名称与各线路地址
 */
class LiveTabBean {
    var type_name: String = ""
    var content: String = ""
}
