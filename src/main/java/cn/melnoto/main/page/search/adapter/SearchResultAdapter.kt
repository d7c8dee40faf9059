/*
 * Fills search-result rows from two item kinds that share one layout: video results
 * (SearchResultBean) and books (Book). Each kind loads its cover through GlideUtil into iv_cover,
 * then sets which text views are visible so the same row fits either kind. Items of any other type
 * leave the row unbound.
 */
package cn.melnoto.main.page.search.adapter

import android.text.Html

import cn.melnoto.main.R
import cn.melnoto.main.page.search.searchmanager.Book

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.util.GlideUtil

class SearchResultAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_search_result) {

    override fun convert(helper: BaseViewHolder, item: Any) {

        if (item is SearchResultBean) {
            GlideUtil.loadImage(
                mContext,
                item.vod_pic,
                helper.getView(R.id.iv_cover),
                GlideUtil.getVideoCoverCornerOption()
            )
            // Only the first <em>…</em> pair in vod_name becomes an orange span before
            // Html.fromHtml renders it; any later pairs keep their em tags. Score, address and
            // remarks are shown and the summary is hidden.
            helper
                .setText(
                    R.id.tv_title, Html.fromHtml(
                        item.vod_name.replaceFirst("</em>", "</span>", false)
                            .replaceFirst("<em>", "<span style=\"color:#FF7833;\">", false)
                    )
                )
                .setText(R.id.tv_athor, item.vod_actor)
                .setGone(R.id.tv_summary, false)
                .setGone(R.id.tv_score, true)
                .setGone(R.id.tv_address, true)
                .setGone(R.id.tv_all, true)
                .setText(R.id.tv_all, item.vod_remarks)
                .setText(
                    R.id.tv_address,
                    item.vod_year + " | " + item.type_name + " | " + item.vod_area
                )
                .setText(R.id.tv_score, item.vod_score)
                .setText(R.id.tv_play, "开始播放")
        } else if (item is Book) {
            GlideUtil.loadImage(
                mContext,
                item.imgUrl,
                helper.getView(R.id.iv_cover),
                GlideUtil.getVideoCoverCornerOption()
            )
            // Book rows set the opposite visibility to video rows, showing the summary and hiding
            // score, address and remarks, because a holder may be reused from either kind.
            helper
                .setText(R.id.tv_title, item.name)
                .setText(R.id.tv_athor, item.author)
                .setText(R.id.tv_summary, item.desc)
                .setGone(R.id.tv_summary, true)
                .setGone(R.id.tv_score, false)
                .setGone(R.id.tv_address, false)
                .setGone(R.id.tv_all, false)
                .setText(R.id.tv_play, "开始阅读")
        }

    }
}
