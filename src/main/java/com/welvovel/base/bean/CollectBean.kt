package com.welvovel.base.bean

/**
 * 收藏记录；data 为被收藏的影片或专题
 */
class CollectBean {
    var ulog_id: Int = 0
    /** 被收藏影片的 vod_id */
    var ulog_rid: Int = 0
    var data: DataBean = DataBean()
    /** 本地选中状态 */
    var isChecked: Boolean = false

    class DataBean {
        var id: Int = 0
        var name: String = ""
        var pic: String = ""
        var remark: String = ""
        /** 专题包含的影片数 */
        var total: Int = 0
        var type: TypeBean = TypeBean()
    }

    class TypeBean {
        var type_name: String = ""
    }
}
