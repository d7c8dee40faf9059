package app.videos.listener

import android.text.TextUtils
import androidx.lifecycle.Observer
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.zp.VideoAllFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VideoAllTypeBean

/**
 * kind 0 observes videoAllBean: page 1 builds the filter rows from classes.type_extend and
 * replaces the grid, later pages append. Any other kind observes isGet: true with nothing loaded
 * yet asks for the current page, false (a later page came back empty) ends load-more.
 */
class VideoAllObserver(
    val fragment: VideoAllFragment,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        val refreshLayout = fragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        when (kind) {
            0 -> {
                it as VideoAllBean?
                if (it == null) return
                if (fragment.pg == 1) {
                    fragment.pagecount = it.list.size
                    val extend = it.classes.type_extend
                    val states = ArrayList(extend.state.split(","))
                    val classes = withAll(extend.classes)
                    val areas = withAll(extend.area)
                    val years = withAll(extend.year)
                    val versions = withAll(extend.version)
                    if (fragment.videoType1 == null) {
                        fragment.videoType1 = VideoAllTypeBean(0, states, fragment.type_title)
                        fragment.videoType2 = VideoAllTypeBean(1, classes, fragment.cs)
                        fragment.videoType3 = VideoAllTypeBean(2, areas, fragment.area)
                        fragment.videoType4 = VideoAllTypeBean(3, years, fragment.year)
                        fragment.videoType5 = VideoAllTypeBean(4, versions, fragment.version)
                        if (!fragment.mei_os_han) fragment.items.add(fragment.videoType1!!)
                        fragment.items.add(fragment.videoType2!!)
                        if (!fragment.mei_os_han) fragment.items.add(fragment.videoType3!!)
                        fragment.items.add(fragment.videoType4!!)
                        fragment.items.add(fragment.videoType5!!)
                    } else {
                        refill(fragment.videoType1!!, states, fragment.type_title)
                        refill(fragment.videoType2!!, classes, fragment.cs)
                        refill(fragment.videoType3!!, areas, fragment.area)
                        refill(fragment.videoType4!!, years, fragment.year)
                        refill(fragment.videoType5!!, versions, fragment.version)
                    }
                    fragment.adapter.notifyDataSetChanged()
                    fragment.videoList.clear()
                    refreshLayout?.setEnableLoadMore(true)
                }
                // With an ad slot configured, an empty ListBean (an ad cell) opens the last full
                // row of three when the page has more than two rows.
                if (!TextUtils.isEmpty(fragment.tagId)) {
                    val rows = it.list.size / 3
                    if (rows > 2) it.list.add((rows - 1) * 3, VideoAllBean.ListBean())
                }
                fragment.videoList.addAll(it.list)
                fragment.adapterData.notifyDataSetChanged()
                refreshLayout?.finishLoadMore()
            }
            else -> {
                it as Boolean?
                if (it == true) {
                    if (fragment.mViewModel.videoAllBean.value == null) {
                        fragment.getData()
                    }
                } else if (fragment.pg > 1) {
                    // The page asked for was empty: the list is complete.
                    refreshLayout?.finishLoadMore()
                    refreshLayout?.setEnableLoadMore(false)
                }
            }
        }
    }

    /** "全部" (no restriction) first, then the comma-separated choices. */
    private fun withAll(values: String): ArrayList<String> {
        val list = arrayListOf("全部")
        list.addAll(values.split(","))
        return list
    }

    private fun refill(bean: VideoAllTypeBean, list: List<String>, selected: String) {
        bean.type = selected
        bean.typeList.clear()
        bean.typeList.addAll(list)
    }
}
