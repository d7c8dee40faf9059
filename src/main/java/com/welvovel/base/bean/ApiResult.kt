package com.welvovel.base.bean

/**
 * 接口通用返回，code 为 1 表示成功
 */
class ApiResult<T> {
    var code: Int = 0
    var msg: String = ""
    var data: T? = null

    /**
     * 成功时返回 data，否则抛出带 msg 的异常，交给 launch 的错误处理
     */
    @Suppress("UNCHECKED_CAST")
    fun apiData(): T {
        if (code == 1) {
            return data as T
        }
        throw Exception(msg)
    }
}
