/*
 * Starts playback for a tapped video in the topic details grid by passing its vod_id, as a string,
 * to PlayerActivityConfig.startBySearchResult.
 */
package cn.melnoto.main.page.main.topic

import android.view.View
import cn.talroro.PlayerActivityConfig
import com.chad.library.adapter.base.BaseQuickAdapter

class TopicVodClickListener(val adapter: TopicDetailsActivity.MyAdapter) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val defaultValue: Int = TopicDetailsActivity.defaultValue
        val item = this.adapter.getItem(position)
        // If getItem gives null, the null vod_id turns into the text "null", which is still passed
        // on.
        PlayerActivityConfig.startBySearchResult(item?.vod_id.toString())
    }
}
