/*
 * Shows the "guess you like" section as a single horizontal row of video cards built from
 * HomeXiBean.like. On each bind it replaces the row's layout manager and adapter, sets a fixed
 * title, and wires clicks through ItemClickDispatcher with the whole section bean and code 6. It
 * reuses the same row layout as ZhuiViewBinder.
 */
package cn.melnoto.main.page.main.home.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomeXiBean
import com.welvovel.base.util.GlideUtil
import listener.NestedListTouch

/**
 * 猜你喜欢section
 *  (横向列表)
 */
class XiViewBinder(
    val context: Context
): ItemViewBinder<HomeXiBean, XiViewBinder.ViewHolder>() {

    /**
     * Every entry uses the horizontal card layout item_vod_h and shows poster, name, remarks,
     * content and score.
     */
    class MyAdapter(like: MutableList<HomeDataBean.LikeDTO>): BaseQuickAdapter<HomeDataBean.LikeDTO, BaseViewHolder>(R.layout.item_vod_h,like){

        override fun convert(holder: BaseViewHolder, item: HomeDataBean.LikeDTO) {

            GlideUtil.loadImage(
                holder.itemView,
                item.vod_pic,
                holder.getView<ImageView>(R.id.image)
            )
            holder.setText(R.id.tv_vod_name, item.vod_name)
            holder.setText(
                R.id.tv_vod_remarks,
                item.vod_remarks
            )
            holder.setText(R.id.tv_vod_msg, item.vod_content)
            holder.setText(R.id.tv_vod_score, item.vod_score)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView = itemView.findViewById(R.id.recycler_zzz)
        val typeTitle: TextView = itemView.findViewById(R.id.type_title)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeXiBean) {
        // A new horizontal, non-reversed layout manager is set on every bind, replacing whatever a
        // recycled row held.
        holder.recyclerZzz.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val like = item.like
        // When like is null the adapter is null, so setting it clears the nested list instead of
        // leaving a previous section's cards visible. The safe call below then skips the click
        // handler.
        val adapter = if (like == null) null else MyAdapter(like)
        holder.typeTitle.text = "猜你喜欢"
        holder.recyclerZzz.adapter = adapter
        // The dispatcher receives the whole section bean, not the clicked entry, together with
        // code 6.
        adapter?.setOnItemClickListener(
            ItemClickDispatcher(
                item,
                6
            )
        )

        // One shared touch listener from NestedListTouch serves every row this binder binds.
        holder.recyclerZzz.setOnTouchListener(NestedListTouch.touchListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The layout name is shared with ZhuiViewBinder; this binder needs only its recycler_zzz
        // and type_title views.
        val view = inflater.inflate(R.layout.binder_home_zhui, parent, false)


        return ViewHolder(view)
    }

}
