/*
 * Renders one home category section as a title over a horizontal row of cover cards, showing the
 * section's list six entries at a time. Each bind creates a new MyAdapter and wires card clicks to
 * PlayItemClickListener. The more row and its text both go to TypeItemClickListener, with modes 0
 * and 1, and the refresh row goes to AdDialogClickListener. The adapter is then filled through
 * setVodList, using item.index as the page number. setVodList is public and takes the adapter as
 * an argument, so any holder of this binder and that adapter can switch the page without a rebind.
 */
package cn.melnoto.main.page.main.home.viewbinder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.dpToPx
import home.ui.handlers.AdDialogClickListener
import app.home.click.PlayItemClickListener
import app.home.click.TypeItemClickListener

/**
 * 分类 ViewBinder
 */
class TypeViewBinder(val context: Context, val type_name: String) :
    ItemViewBinder<HomeDataBean.ListDTO, TypeViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: HomeDataBean.ListDTO) {
        holder.typeTitle.text = item.title
        // A fresh horizontal layout manager and adapter on each bind keep a recycled holder from
        // showing the previous section's cards.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerZzz.layoutManager = layoutManager
        val myAdapter = MyAdapter()
        holder.recyclerZzz.adapter = myAdapter

        // The card listener gets the adapter itself, while the two header listeners differ only in
        // the trailing 0 or 1.
        myAdapter.setOnItemClickListener(PlayItemClickListener(myAdapter, 0))
        holder.llMore.setOnClickListener(TypeItemClickListener(item, this, 0))
        holder.tvGengduo.setOnClickListener(TypeItemClickListener(item, this, 1))
        //换一换
        holder.rlHuanyihuan.setOnClickListener(
            AdDialogClickListener(
                item,
                this,
                myAdapter,
                1
            )
        )


        //设置数据
        setVodList(item.list, item.index, myAdapter)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.binder_home_type, parent, false)
        return ViewHolder(root)
    }

    //设置类型下的数据数据
    fun setVodList(
        lists: List<HomeDataBean.LikeDTO>,
        index: Int,
        myAdapter: MyAdapter
    ) {
        // index is 1-based, and page n covers positions (n-1)*6 up to min(n*6, size). With 14
        // entries, index 1 gives 0 to 5 and index 3 gives 12 to 13. index must be at least 1 with
        // (index-1)*6 not above size, or subList throws. When (index-1)*6 equals size, the page is
        // empty.
        myAdapter.setNewData(
            lists.subList(
                (index - 1) * 6,
                Math.min(index * 6, lists.size)
            )
        )
        myAdapter.notifyDataSetChanged()
    }

    /**
     * 首页type适配器
     */
    class MyAdapter :
        BaseQuickAdapter<HomeDataBean.LikeDTO, BaseViewHolder>(R.layout.item_vod_v2) {
        override fun convert(helper: BaseViewHolder, item: HomeDataBean.LikeDTO) {
            // img_cover serves as both error and placeholder image, and the chained transform
            // applies CenterCrop and then corners of 6 dp, converted to pixels with this adapter's
            // context.
            val option =
                RequestOptions.bitmapTransform(RoundedCorners(2)).error(R.drawable.img_cover)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dpToPx(mContext, 6F).toInt())
                    ).placeholder(R.drawable.img_cover)
            GlideUtil.loadImageGradient(
                helper.itemView,
                item.vod_pic_thumb,
                helper.getView<View>(R.id.image) as ImageView,
                option
            )
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
            // In this adapter library, setGone shows the view when its second argument is true, so
            // the subtitle appears only when vod_sub is non-empty.
            helper.setGone(R.id.tv_vod_msg, !TextUtils.isEmpty(item.vod_sub))
            helper.setText(R.id.tv_vod_msg, item.vod_sub)
            helper.setText(R.id.tv_vod_score, item.vod_score + " ")
            // Remarks use text_color_00cdff when type_id is 1 and white otherwise. Both branches
            // set a colour because a recycled cell would otherwise keep the colour from its
            // previous item.
            if (item.type_id == 1) {
                helper.setTextColor(
                    R.id.tv_vod_remarks,
                    mContext.resources.getColor(R.color.text_color_00cdff)
                )
            } else {
                helper.setTextColor(
                    R.id.tv_vod_remarks,
                    mContext.resources.getColor(R.color.white)
                )
            }
        }
    }

    /**
     * 这部分设置重用ViewHolder 资源
     *
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView
        val typeTitle: TextView
        val llMore: LinearLayout
        val tvGengduo: TextView
        val rlHuanyihuan: RelativeLayout

        init {
            // These five views are looked up once per inflated holder and reused on every bind.
            recyclerZzz = itemView.findViewById(R.id.recycler_zzz)
            typeTitle = itemView.findViewById(R.id.type_title)
            llMore = itemView.findViewById(R.id.ll_more)
            tvGengduo = itemView.findViewById(R.id.tv_gengduo)
            rlHuanyihuan = itemView.findViewById(R.id.rl_huanyihuan)
        }
    }


}
