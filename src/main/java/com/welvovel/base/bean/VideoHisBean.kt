package com.welvovel.base.bean

/**
 * Local play history, kept as JSON in a file (AppConfig.mVideoHisBean). Newest entry first.
 */
class VideoHisBean {
    var hisList: MutableList<HisBean> = mutableListOf()

    /** True once the one-time server-to-local history migration has been answered. */
    var save_his: Boolean = false

    /** Adds or replaces the entry of this video and moves it to the front. */
    fun addData(bean: HisBean) {
        hisList.removeAll { it.vod_id == bean.vod_id }
        hisList.add(0, bean)
    }

    /** Adds a record from the server's history unless the video is already here. */
    fun addData(bean: VlogListBean) {
        if (getItem(bean.vod_id) != null) return
        hisList.add(
            HisBean(bean.vod_id, bean.type_id, bean.vod_name, bean.vod_pic,
                bean.sourceIndex, bean.numIndex, bean.view_second, bean.proportion)
        )
    }

    fun getItem(vod_id: String): HisBean? = hisList.firstOrNull { it.vod_id == vod_id }

    /** Entries of one type, in history order. */
    fun getList(type_id: Int): List<HisBean> = hisList.filter { it.type_id == type_id }

    /** Removes the checked entries of [list]. */
    fun removeAll(list: List<HisBean>) {
        val ids = list.filter { it.isChecked }.map { it.vod_id }.toSet()
        hisList.removeAll { it.vod_id in ids }
    }

    /**
     * One watched video: source and episode index, position in seconds and watched proportion (0..1).
     */
    class HisBean(
        var vod_id: String = "",
        var type_id: Int = 0,
        var vod_name: String = "",
        var vod_pic: String = "",
        var sourceIndex: Int = 0,
        var numIndex: Int = 0,
        var view_second: Float = 0f,
        var proportion: Float = 0f
    ) {
        /** Selection in the history screen's edit mode; not saved. */
        @Transient
        var isChecked: Boolean = false
    }
}
