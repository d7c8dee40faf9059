package com.welvovel.base.bean

/**
 * 版本更新信息（getVersion）
 */
class AppUpdateBean {
    var app_name: String = ""
    var app_icon: String = ""
    var app_package: String = ""
    var version: String = ""
    var summary: String = ""
    /** 1 强制更新，0 可以稍后 */
    var is_required: Int = 0
    /** 0 不弹更新框 */
    var is_dialog: Int = 0
    /** 1 前往下载页，2 应用内下载，3 浏览器下载 */
    var type: Int = 0
    var url: String = ""
    /** 安装包地址 */
    var url2: String = ""
}
