/*
 * Binds each search-history entry, cast to a nullable String, into the tv_search text of an
 * item_search_history row.
 */
package cn.melnoto.main.page.search.adapter

import cn.melnoto.main.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchHistoryAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_history) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val data=item as String?
        helper.setText(R.id.tv_search,data)
    }
}
