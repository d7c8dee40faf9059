package com.welvovel.base.bean

/**
 * 可选头像分页列表
 */
class AvatarListBean {
    var total: Int = 0
    var list: List<ListDTO>? = null

    class ListDTO {
        var img_url: String? = null
    }
}
