package com.welvovel.base.bean

/**
 * 分页列表返回：当前页 list 与总数 total
 */
class ApiListResult<T> {
    var list: List<T> = listOf()
    var total: Int = 0
}
