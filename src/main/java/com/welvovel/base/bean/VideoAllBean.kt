package com.welvovel.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One page of the video library with the filter choices of the type.
 */
class VideoAllBean {
    var list: ArrayList<ListBean> = ArrayList()
    var classes: ClassesBean = ClassesBean()

    class ClassesBean {
        var type_extend: TypeExtendBean = TypeExtendBean()
    }

    /** Filter choices, each a comma-separated list. */
    class TypeExtendBean {
        var state: String = ""
        var classes: String = ""
        var area: String = ""
        var year: String = ""
        var version: String = ""
    }

    /**
     * A video cell. An empty ListBean() is an ad placeholder (item type 111); videos are 222.
     */
    class ListBean : MultiItemEntity {
        var vod_id: Int = 0
        var vod_name: String = ""
        var vod_pic: String? = null
        var vod_remarks: String? = null
        var vod_content: String? = null

        override fun getItemType(): Int = if (vod_id == 0 && vod_name.isEmpty()) 111 else 222
    }
}
