package com.welvovel.base.bean

/**
 * 播放地址解析接口返回：code 与解析出的 url
 */
class ApiResult2 {
    var code: Int = 0
    var url: String = ""
}
