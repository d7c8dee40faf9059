/*
 * Builds a video library screen with a header of filter rows above a three-column grid of videos,
 * paged by load-more only. A tap on a filter calls back into the listener. The listener updates
 * the matching filter field, sets the page back to 1 and calls getData. getData passes all five
 * filters and the page to getVodList on the shared MainViewModel. Results come back through the
 * videoAllBean and isGet LiveData, which VideoAllObserver instances watch. items feeds the
 * header's MultiTypeAdapter and videoList feeds the grid adapter. The grid's span lookup uses
 * tagId and the contents of videoList to decide which cells fill a whole row.
 */
package cn.melnoto.main.page.videos.zp

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.videos.VideoItemClickListener
import cn.melnoto.main.page.videos.viewbinder.VideoAllTypeViewBinder

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.MultiTypeAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VideoAllTypeBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import app.videos.listener.VideoAllClickListener
import app.videos.listener.VideoAllObserver

/**
 * 片库
 */
class VideoAllFragment : BaseVmFragment<MainViewModel>() {
    /**
     * Added as the grid adapter's header, so grid position 0 is the header and videoList[i] sits
     * at position i + 1.
     */
    private lateinit var headerView: View
    private lateinit var recycler: RecyclerView

    var videoType1: VideoAllTypeBean? = null
    var videoType2: VideoAllTypeBean? = null
    var videoType3: VideoAllTypeBean? = null
    var videoType4: VideoAllTypeBean? = null
    var videoType5: VideoAllTypeBean? = null

    /**
     * Draws the filter rows inside the header; items is the list it renders.
     */
    val adapter: MultiTypeAdapter = MultiTypeAdapter()
    val items: ArrayList<Any> = ArrayList()
    val videoList: ArrayList<VideoAllBean.ListBean> = ArrayList()
    val adapterData: MyAdapter = MyAdapter(videoList)
    var mei_os_han = false
    /**
     * Each filter starts at "全部" and the type at "电影"; all five plus pg are sent on every request.
     */
    var type_title = "电影"
    var cs = "全部"
    var area = "全部"
    var year = "全部"
    var version = "全部"

    var pg = 1

    /**
     * Filled from AppConfig.getAdId(25) in initView; setSpanSize branches on whether it is empty.
     */
    var tagId = ""
    fun getData() {
        getMViewModel().getVodList(type_title, cs, area, year, version, pg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_all
    }

    override fun initView() {
        setHeadTitle("片库")
        setHeadTitleColor(R.color.text_color)
        setHeadRightImg(R.mipmap.img_search_ranking)
        headerView = View.inflate(mContext, R.layout.header_layout_home_child2, null)
        tagId = AppConfig.getAdId(25)
        recycler = headerView.findViewById(R.id.recycler)
        adapterData.addHeaderView(headerView)
        // Pull-to-refresh is turned off and onRefresh does nothing, so only load-more moves pg
        // forward.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pg += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }

        })
        // The header's inner list stacks the filter rows vertically.
        recycler.setLayoutManager(LinearLayoutManager(mContext))
        adapter.register(
            VideoAllTypeBean::class.java,
            VideoAllTypeViewBinder(
                mContext!!,
                object : VideoAllTypeViewBinder.OnListener {
                    override fun onClick(type: Int, s: String) {
                        // Type 0 picks a new type and resets the other four filters to "全部". Types
                        // 1 to 4 change only their own filter and keep the rest, so choosing an
                        // area after a year keeps that year.
                        when (type) {
                            0 -> {
                                type_title = s
                                cs = "全部"
                                area = "全部"
                                year = "全部"
                                version = "全部"
                            }
                            1 -> cs = s
                            2 -> area = s
                            3 -> year = s
                            4 -> version = s
                        }

                        // Any filter change starts again at page 1, clears the list held in
                        // mVideoAllBean, and then requests the data.
                        pg = 1
                        mVideoAllBean.list.clear()
                        getData()
                    }
                })
        )
        adapter.items = items
        recycler.setAdapter(adapter)
        // Three columns; setSpanSize returns 3 for a cell that should fill a row and 1 for a
        // single column.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return setSpanSize(position)
            }
        })


        view!!.findViewById<RecyclerView>(R.id.recyclerData).setLayoutManager(gridLayoutManager)
        view!!.findViewById<RecyclerView>(R.id.recyclerData).adapter = adapterData
        view!!.findViewById<ImageView>(R.id.iv_search).setOnClickListener(VideoAllClickListener(this, 0))
        // A null videoAllBean means nothing has loaded; setting isGet notifies the isGet observer
        // registered in observe().
        if (getMViewModel().videoAllBean.value == null) {
            getMViewModel().isGet.value = true
        }
        // The no-network panel is visible only when offline and no data is cached; otherwise the
        // cached grid stays on screen.
        if (!AppConfig.network) {
            if (getMViewModel().videoAllBean.value == null) {
                view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.VISIBLE)
            } else {
                view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.GONE)
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.GONE)
        }
        // The same rule runs again on every "network" event, where false means offline.
        LiveEventBus.get("network", Boolean::class.javaObjectType).observe(this, object : Observer<Boolean> {
            override fun onChanged(o: Boolean) {
                if (!o && getMViewModel().videoAllBean.value == null) {
                    view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.VISIBLE)
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.GONE)
                }
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setOnClickListener(VideoAllClickListener(this, 1))
    }

    /**
     * With an empty tagId, the header at position 0 takes all 3 columns and every other item takes
     * 1. Otherwise positions beyond videoList.size get 1 and are never indexed. An item with
     * an empty vod_name and vod_id 0 takes the whole row. For example, position 4 looks at
     * videoList[3].
     */
    fun setSpanSize(position: Int): Int {
        if (TextUtils.isEmpty(tagId)) {
            return if (position <= 0) 3 else 1
        }
        if (position <= 0 || videoList.size < position) {
            return 1
        }
        val model = videoList[position - 1]
        return if (!TextUtils.isEmpty(model.vod_name) || model.vod_id != 0) {
            1
        } else 3
    }

    override fun observe() {
        getMViewModel().videoAllBean.observe(
            this,
            VideoAllObserver(this, 0)
        )
        // Index 0 handles the video data and index 1 handles isGet; both stop with this fragment's
        // lifecycle.
        getMViewModel().isGet.observe(this, VideoAllObserver(this, 1))
    }

    override fun onActionClick() {
        super.onActionClick()
        // The header's right-hand image opens search in video mode.
        SearchActivity.start(mContext!!, SearchActivity.SEARCH_TYPE_VIDEO)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not run initView again, so the request for empty data is
        // repeated here.
        if (!hidden) {
            if (getMViewModel().videoAllBean.value == null) {
                getMViewModel().isGet.value = true
            }
        }
    }

    var mVideoAllBean: VideoAllBean = VideoAllBean()
    var pagecount = 18

    /**
     * Inner class so that convert can reach getAd on this instance. The view type of each ListBean
     * picks the layout: 111 is an ad slot and 222 is a video card.
     */
    inner class MyAdapter( list: ArrayList<VideoAllBean.ListBean>) :
        BaseMultiItemQuickAdapter<VideoAllBean.ListBean, BaseViewHolder>(list) {
        init {
            addItemType(111, R.layout.item_ad)
            addItemType(222, R.layout.item_vod_v2)
        }
        override fun convert(holder: BaseViewHolder, dataBean: VideoAllBean.ListBean) {
            if (holder.itemViewType == 111) {
                // The layout position counts the header, so the first video row reports position
                // 1.
                getAd(holder.getView(R.id.ad_all_fagment), holder.getLayoutPosition())
            } else if (holder.itemViewType == 222) {
                GlideUtil.loadImage(
                    holder.itemView,
                    dataBean.vod_pic,
                    holder.getView(R.id.image)
                )
                holder.setText(R.id.tv_vod_name, dataBean.vod_name)
                holder.setText(R.id.tv_vod_remarks, dataBean.vod_remarks)
                holder.setText(R.id.tv_vod_msg, dataBean.vod_content)
                // The click listener is set on every bind, which replaces the one left on a
                // recycled view, and it carries the current dataBean.
                holder.itemView.setOnClickListener(VideoItemClickListener(dataBean, 1))
            }
        }

        // Nothing is bound to the ad slot.
        fun getAd(ad_fagment: FrameLayout, layoutPosition: Int) {
        }

    }

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    companion object {
        fun newInstance(): VideoAllFragment {
            val fragment = VideoAllFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
