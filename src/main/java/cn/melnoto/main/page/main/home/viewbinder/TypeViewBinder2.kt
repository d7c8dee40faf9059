/*
 * Renders one home-page category row: a title, a two-column grid of videos, and two "more"
 * controls. onBindViewHolder builds a fresh MyAdapter over item.list each time and gives it a
 * GridLayoutManager. The grid's span lookup and the adapter's view types follow the same rule: an
 * entry with a non-empty vod_pic_screenshot is a preview-video card, and any other entry is a
 * plain card. So setSpanSize, getDefItemViewType, onCreateViewHolder and convert must all change
 * together.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.util.OnItemEnterOrExitVisibleHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil
import app.home.click.PlayItemClickListener
import app.home.click.TypeItem2ClickListener
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class TypeViewBinder2(
    val context: Context,
    val type_name: String
): ItemViewBinder<HomeDataBean.ListDTO, TypeViewBinder2.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView = itemView.findViewById(R.id.recycler_zzz)
        val typeTitle: TextView = itemView.findViewById(R.id.type_title)
        val ll_more: LinearLayout = itemView.findViewById(R.id.ll_more)
        val tv_gengduo: TextView = itemView.findViewById(R.id.tv_gengduo)
        val rl_huanyihuan: RelativeLayout = itemView.findViewById(R.id.rl_huanyihuan)
    }

    /**
     * A new adapter, layout manager and scroll helper are created on every bind, so nothing from a
     * previously bound category stays attached to a recycled row.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: HomeDataBean.ListDTO) {
        holder.typeTitle.text = item.title
        val adapter = MyAdapter(item.list)
        // 跨度由 setSpanSize 决定：有预览视频的条目占 2 格
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The lookup reads the adapter's current data at layout time, so it follows
                    // any later change to that list.
                    return setSpanSize(position, adapter)
                }
            }
        }
        holder.recyclerZzz.layoutManager = gridLayoutManager
        holder.recyclerZzz.adapter = adapter
        // The click handler gets the adapter itself, not a fixed list; the 1 is passed through
        // unchanged.
        adapter.setOnItemClickListener(
            PlayItemClickListener(
                adapter,
                1
            )
        )

        // The helper is attached to the nested grid, and the binder-level listener declared below
        // is registered on it.
        val helper = OnItemEnterOrExitVisibleHelper()
        helper.setRecyclerScrollListener(holder.recyclerZzz)
        helper.setOnScrollStatusListener(listener)

        // Both controls use the same listener class with the same item and binder; only the last
        // argument differs, 0 for the container and 1 for the text.
        holder.ll_more.setOnClickListener(TypeItem2ClickListener(item, this, 0))
        holder.tv_gengduo.setOnClickListener(TypeItem2ClickListener(item, this, 1))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.binder_home_type2, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns 2 (the full width of the two-column grid) for preview-video entries and 1 otherwise.
     * For example, entries [video, plain, plain, video] lay out as a full-width row, then two
     * plain cards side by side, then another full-width row. TextUtils.isEmpty treats null and ""
     * alike, so a missing screenshot also gives 1.
     */
    fun setSpanSize(position: Int, myAdapter: MyAdapter): Int {
        return if (!TextUtils.isEmpty((myAdapter.data[position] as HomeDataBean.LikeDTO).vod_pic_screenshot) ) {
            2
        }else{
            1
        }
    }

    /**
     * 有预览视频（vod_pic_screenshot）的条目用视频布局，其它用普通卡片布局。
     */
    class MyAdapter (lists: MutableList<HomeDataBean.LikeDTO>):
        BaseQuickAdapter<HomeDataBean.LikeDTO, BaseViewHolder>(lists) {


        /**
         * 111 selects the plain card and 222 selects the video card. These same two codes are
         * matched in convert and onCreateViewHolder, so changing one without the others makes a
         * row fall into neither branch.
         */
        override fun getDefItemViewType(position: Int): Int {
            val like00 = data[position]
            val vodPicScreenshot = like00.vod_pic_screenshot
            return if (TextUtils.isEmpty(vodPicScreenshot)){
                111
            }else{
                222
            }
        }

        /**
         * The view type is read again from layoutPosition rather than passed in, so both branches
         * rely on it matching the position this item was bound at.
         */
        override fun convert(holder: BaseViewHolder, item: HomeDataBean.LikeDTO) {
            if (getItemViewType(holder.layoutPosition) == 222) {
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
                holder.setText(R.id.tv_vod_msg, item.vod_blurb)
                val video_image = holder.getView<ImageView>(R.id.video_image)
                val av_videoview = holder.getView<VideoView>(R.id.av_videoview)
                // The cover above the player uses vod_pic_thumb when present and falls back to
                // vod_pic, the same poster shown in the card's main image.
                GlideUtil.loadImage(
                    holder.itemView,
                    if (TextUtils.isEmpty(item.vod_pic_thumb)) item!!.vod_pic else item!!.vod_pic_thumb,
                    video_image
                )
                // The listener captures this holder's cover view, so the cover shows or hides only
                // for the player in the same card.
                av_videoview.setOnStateChangeListener(object:
                    BaseVideoView.OnStateChangeListener{
                        override fun onPlayerStateChanged(playerState: Int) {

                        }

                    val imageView = video_image
                        override fun onPlayStateChanged(playState: Int) {
                            when (playState) {
                                3 -> {
                                    //开始播放就隐藏imageview背景
                                    imageView.visibility = View.GONE
                                }
                                4,
                                -1 -> {
                                    //暂停，异常，就显示imageview背景
                                    imageView.visibility = View.VISIBLE
                                }
                                5 -> {
                                    //播放完成
                                    imageView.visibility = View.VISIBLE
                                }
                            }
                        }


                    })

                // Only the source is set here. Nothing in convert starts playback, so the cover
                // stays visible until the player reports the playing state.
                av_videoview.setUrl(
                    item.vod_pic_screenshot
                )
            }else if (getItemViewType(holder.layoutPosition) == 111){
                // Unlike the video card, the plain card shows vod_content instead of vod_blurb and
                // adds the score.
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

        /**
         * The override replaces the base inflation path, so the adapter's context and inflater are
         * filled here if still null before the layouts below are inflated. Unknown view types fall
         * back to the base implementation.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            if (mContext == null) {
                mContext = parent.context
            }
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(mContext)
            }
            val res: BaseViewHolder = when (viewType) {
                111 -> {
                    createBaseViewHolder(getItemView(R.layout.item_vod_v3, parent) )
                }
                222 -> {
                    createBaseViewHolder(getItemView(R.layout.item_vod_video, parent) )

                }
                else -> {
                    super.onCreateViewHolder(parent, viewType)
                }
            }
            return res
        }

    }

    /**
     * This listener is shared by every nested grid this binder binds, and all of its callbacks
     * currently have empty bodies.
     */
    private val listener: OnItemEnterOrExitVisibleHelper.OnScrollStatusListener =
        object :
            OnItemEnterOrExitVisibleHelper.OnScrollStatusListener {
            override fun onVisibleItemChanged(enterRange: MutableList<Int>?, leaveRange: MutableList<Int>?) {
            }

            override fun onAppear(position: Int) {
            }

            override fun onSlickyAppear(position: Int) {
            }

            override fun onStayAppearInBounds(position: Int) {
            }

            override fun onStayInBounds(position: Int) {
            }

            override fun onDisappear(position: Int) {
            }

            override fun onAppearPosition(list: MutableList<Int>?) {
            }

            override fun onDisappearPosition(list: MutableList<Int>?) {
            }
        }
}
