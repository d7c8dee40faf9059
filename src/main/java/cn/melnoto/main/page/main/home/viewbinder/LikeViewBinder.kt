/*
 * Renders one home section as a titled three-column grid of video cards. onCreateViewHolder
 * inflates the section layout, and its ViewHolder looks up the title and the inner RecyclerView
 * once. onBindViewHolder then builds a fresh MyAdapter over the item's list on every bind.
 * MyAdapter fills each cell with a cover image and four text fields, and cell clicks go to
 * ItemClickDispatcher with the bound item and the value 5.
 */
package cn.melnoto.main.page.main.home.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.util.GlideUtil

/**
 * 猜你喜欢 ViewBinder
 */
class LikeViewBinder(val context: Context) :
    ItemViewBinder<HomePageDataBean, LikeViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: HomePageDataBean) {
        // The layout manager and adapter are replaced on every bind, so a recycled holder shows
        // only the current item's list.
        holder.recyclerZzz.layoutManager = GridLayoutManager(context, 3)
        // When item.list is null no adapter is made: the grid gets a null adapter, which clears
        // any earlier cards, and the click listener below is skipped.
        val myAdapter: MyAdapter? = item.list?.let { MyAdapter(it) }
        holder.typeTitle.setText("猜你喜欢")
        holder.recyclerZzz.adapter = myAdapter
        //item点击监听
        myAdapter?.setOnItemClickListener(ItemClickDispatcher(item, 5))
    }

    /**
     * 首页猜你喜欢适配器
     */
    class MyAdapter(like: List<HomePageDataBean.ListDTO>) :
        BaseQuickAdapter<HomePageDataBean.ListDTO, BaseViewHolder>(
            R.layout.item_vod_v2,
            like
        ) {
        /**
         * Runs for each visible cell: vod_pic is loaded through GlideUtil into the image view, and
         * the other fields are written as text, with vod_content going into tv_vod_msg.
         */
        override fun convert(helper: BaseViewHolder, item: HomePageDataBean.ListDTO) {
            GlideUtil.loadImage(
                helper.itemView,
                item.vod_pic,
                helper.getView<View>(R.id.image) as ImageView
            )
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
            helper.setText(R.id.tv_vod_msg, item.vod_content)
            helper.setText(R.id.tv_vod_score, item.vod_score)
        }
    }

    /**
     * 这部分设置重用ViewHolder 资源
     *
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView
        val typeTitle: TextView

        init {
            // Both views are found once per inflated holder and reused on every later bind of it.
            recyclerZzz = itemView.findViewById(R.id.recycler_zzz)
            typeTitle = itemView.findViewById(R.id.type_title)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.binder_home_like, parent, false)
        return ViewHolder(root)
    }
}
