/*
 * Shows a VideoAllBean as one row holding a nested three-column grid of video cards. Each bind
 * builds a fresh grid adapter over item.list and sends card taps to an ItemClickDispatcher, which
 * gets the whole bound item and the code 21.
 */
package cn.melnoto.main.page.videos.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.VideoAllBean

class VideoAllListViewBinder(val context: Context) : ItemViewBinder<VideoAllBean, VideoAllListViewBinder.ViewHolder>() {

    /**
     * The layout manager and adapter are replaced on every bind, so a recycled row keeps nothing
     * from the item it showed before and shows only the new item's list.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: VideoAllBean) {
        holder.recyclerZzz.layoutManager = GridLayoutManager(context, 3)
        val mAdapter = MyAdapter(item.list)
        holder.recyclerZzz.adapter = mAdapter
        // The dispatcher gets the bound VideoAllBean itself rather than the adapter, together with
        // the code 21.
        mAdapter.setOnItemClickListener(ItemClickDispatcher(item, 21))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.binder_video_all_list, parent, false)
        return ViewHolder(root)
    }



    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView
        val ad_fagment: FrameLayout

        init {
            recyclerZzz = itemView.findViewById(R.id.recycler)
            ad_fagment = itemView.findViewById(R.id.ad_fagment)
        }
    }

    /**
     * Inflates item_vod_v2 for each ListBean and fills it with a cover, name, remarks and content
     * text.
     */
    class MyAdapter(list: ArrayList<VideoAllBean.ListBean>) : BaseQuickAdapter<VideoAllBean.ListBean, BaseViewHolder>(R.layout.item_vod_v2, list) {

        override fun convert(holder: BaseViewHolder, t: VideoAllBean.ListBean) {
            // Glide's into() cancels any earlier request on that ImageView, so a recycled card
            // does not show a stale cover.
            Glide.with(holder.itemView).load(t.vod_pic).into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.tv_vod_name,t.vod_name)
            holder.setText(R.id.tv_vod_remarks,t.vod_remarks)
            holder.setText(R.id.tv_vod_msg,t.vod_content)
        }
    }

}
