/*
 * Feeds the special-topic list fragment from LiveData, with kind choosing the stream. Kind 0
 * receives a page of topics: page 1 replaces the list and later pages are appended. After each
 * page the load-more and refresh spinners are closed. Any other kind triggers the first load when
 * no page has arrived yet.
 */
package app.videos.listener

import androidx.lifecycle.Observer
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.zp.SpecialFragment
import com.welvovel.base.bean.SpecialListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SpecialListObserver(
    val fragment: SpecialFragment,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                it as SpecialListBean?
                if (it != null) {
                    // When the page, converted with toInt, equals pagecount (for example page 5 of
                    // 5), load-more is disabled. view!! throws if the fragment has no view at that
                    // moment.
                    if (it.pagecount == it.page.toInt()) {
                        fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    }
                    // Page 1 is a fresh load, so old rows are cleared before new ones are added.
                    if (it.page.toInt() == 1) {
                        fragment.dataList.clear()
                    }
                    fragment.dataList.addAll(it.list!!)
                    fragment.adapter.notifyDataSetChanged()
                    // These finish calls are inside the null check, so a null value leaves both
                    // spinners running.
                    fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }
            }
            else -> {
                it as Boolean?
                if (fragment.mViewModel.specialListBean.value == null) {
                    // The fetch uses fragment.pg and runs only while specialListBean is still
                    // empty, so repeated signals do not reload.
                    fragment.mViewModel.getSpecialList(fragment.pg)
                }
            }
        }
    }
}
