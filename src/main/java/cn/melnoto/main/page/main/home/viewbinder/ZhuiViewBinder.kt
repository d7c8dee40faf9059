/*
 * Shows the "currently following" section as a horizontal row of video cards built from
 * HomeZhuiBean.zhui. Each bind sets the fixed title, a new horizontal layout manager and a new
 * adapter. Clicks go through ItemClickDispatcher with the section bean and code 7, which separates
 * them from the guess-you-like section's code 6.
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
import com.welvovel.base.bean.HomeZhuiBean
import com.welvovel.base.util.GlideUtil

/**
 * 你正在追section
 */
class ZhuiViewBinder(
    val context: Context
): ItemViewBinder<HomeZhuiBean, ZhuiViewBinder.ViewHolder>() {

    /**
     * Shares the item_vod_h card layout with the guess-you-like section, but never sets
     * tv_vod_remarks. That view keeps whatever the inflated layout contains.
     */
    class MyAdapter(zhui: MutableList<HomeDataBean.ZhuiDTO>):
        BaseQuickAdapter<HomeDataBean.ZhuiDTO, BaseViewHolder>(R.layout.item_vod_h,zhui){
        override fun convert(holder: BaseViewHolder, item: HomeDataBean.ZhuiDTO) {
            GlideUtil.loadImage(
                holder.itemView,
                item.vod_pic,
                holder.getView<ImageView>(R.id.image)
            )
            holder.setText(R.id.tv_vod_name, item.vod_name)
            holder.setText(R.id.tv_vod_msg, item.vod_content)
            holder.setText(R.id.tv_vod_score, item.vod_score)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView = itemView.findViewById(R.id.recycler_zzz)
        val typeTitle: TextView = itemView.findViewById(R.id.type_title)
    }

    /**
     * The title is set before the list, and every bind replaces both the layout manager and the
     * adapter of the nested list.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: HomeZhuiBean) {
        holder.typeTitle.text = "你正在追"
        holder.recyclerZzz.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val zhui = item.zhui
        // A null zhui list gives a null adapter, which empties a recycled row. The safe call below
        // then attaches no click handler.
        val adapter = if (zhui == null) null else MyAdapter(zhui)

        holder.recyclerZzz.adapter = adapter


        // Code 7 and the whole HomeZhuiBean are passed, not the tapped ZhuiDTO.
        adapter?.setOnItemClickListener(
            ItemClickDispatcher(
                item,
                7
            )
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflated without attaching to the parent; the row container adds the view itself.
        val view = inflater.inflate(R.layout.binder_home_zhui, parent, false)


        return ViewHolder(view)
    }

}
