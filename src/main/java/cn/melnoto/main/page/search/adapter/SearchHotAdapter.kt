/*
 * Shows hot-search rows built from SearchBean items, where each row displays only the item's
 * vod_name.
 */
package cn.melnoto.main.page.search.adapter

import cn.melnoto.main.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.SearchBean

class SearchHotAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_hot) {


    override fun convert(helper: BaseViewHolder, item: Any) {
        val item = item as SearchBean
        // Passing false to setGone hides the status icon and the rank number, so these rows show
        // no ranking.
        helper.setGone(R.id.iv_status, false)
            .setGone(R.id.tv_rank, false)
            .setText(R.id.tv_content, item.vod_name)
    }
}
