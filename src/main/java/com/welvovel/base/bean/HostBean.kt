package com.welvovel.base.bean

/**
 * 主机文件 yx_auth.json：domain 为 RSA 加密后 Base64 的接口地址，auth/jx 为请求签名用的 token
 */
class HostBean {
    var domain: String = ""
    var auth: String = ""
    var jx: String = ""
}
