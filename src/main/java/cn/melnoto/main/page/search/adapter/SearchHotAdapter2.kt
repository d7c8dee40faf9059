/*
 * Renders plain-string hot-search terms as a numbered ranking, where each row's adapter position
 * picks both its badge style and its shown rank number.
 */
package cn.melnoto.main.page.search.adapter

import cn.melnoto.main.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchHotAdapter2 : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_hot2) {


    override fun convert(helper: BaseViewHolder, item: Any) {
        item as String

        // adapterPosition counts from 0, so it maps straight onto the top-three cases below.
        val position = helper.adapterPosition

        // Positions 0 to 2 get white text on their own drawables; every later row gets rank_gray
        // text on the nothing color, which also resets styling a recycled top-three view may
        // carry.
        when (position) {
            0 -> {
                helper.setTextColor(R.id.tv_rank, mContext.resources.getColor(R.color.white))
                helper.setBackgroundRes(R.id.tv_rank, R.drawable.shape_search_hot_o)
            }
            1 -> {
                helper.setTextColor(R.id.tv_rank, mContext.resources.getColor(R.color.white))
                helper.setBackgroundRes(R.id.tv_rank, R.drawable.shape_search_hot_t)
            }
            2 -> {

                helper.setTextColor(R.id.tv_rank, mContext.resources.getColor(R.color.white))
                helper.setBackgroundRes(R.id.tv_rank, R.drawable.shape_search_hot_th)
            }
            else -> {
                helper.setTextColor(R.id.tv_rank, mContext.resources.getColor(R.color.rank_gray))
                helper.setBackgroundColor(R.id.tv_rank, mContext.resources.getColor(R.color.nothing))
            }
        }
        // The rank shown is position plus one, so position 0 displays 1.
        helper.setGone(R.id.iv_status, false)
            .setText(R.id.tv_rank, (position + 1).toString())
            .setText(R.id.tv_content, item)
    }
}
