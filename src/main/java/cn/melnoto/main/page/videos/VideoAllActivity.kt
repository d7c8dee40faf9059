/*
 * Shows a filterable, paged list of videos. A header list, driven by MultiTypeAdapter, shows
 * VideoAllTypeBean filter rows. Below it, a three-column grid shows vodList through MyAdapter. The
 * fields type_title, cs, area, year, version and pg hold the current filters and page. Intent
 * extras seed them in initData, filter clicks overwrite them and reset pg, and load-more raises
 * pg. Each of these paths then calls initData to request that page from the view model, whose
 * videoAllBean is observed in observe.
 */
package cn.melnoto.main.page.videos

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.videos.viewbinder.VideoAllTypeViewBinder

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.MultiTypeAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VideoAllTypeBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

class VideoAllActivity : BaseVmActivity<VideoAllViewModel>() {

    companion object {

        const val KEY_CS: String = "cs"
        const val KEY_AREA: String = "area"
        const val HAN_OS_MEI: String = "mei_os_han"
        const val KEY_YEAR: String = "year"
        const val KEY_TYPE: String = "type_id"
        const val KEY_TYPE_TITLE: String = "type_title"

        /**
         * Blank cs, area or year values are replaced with "全部" before they are put in the intent,
         * and type_title is passed unchanged. The HAN_OS_MEI extra is always false here. When
         * context is null, no activity is started.
         */
        fun start(
            context: Context?, cs: String, area: String,
            year: String, type_title: String
        ) {
            val intent = Intent(context, VideoAllActivity::class.java)
            intent.putExtra(KEY_CS, if (TextUtils.isEmpty(cs)) "全部" else cs)
            intent.putExtra(KEY_AREA, if (TextUtils.isEmpty(area)) "全部" else area)
            intent.putExtra(KEY_YEAR, if (TextUtils.isEmpty(year)) "全部" else year)
            intent.putExtra(HAN_OS_MEI, false)
            intent.putExtra(KEY_TYPE_TITLE, type_title)
            context?.startActivity(intent)
        }

    }

    /**
     * Read from the HAN_OS_MEI extra on every initData call.
     */
    var mei_os_han: Boolean = false
    private lateinit var headerView: View
    private lateinit var recycler:RecyclerView
    var videoType1: VideoAllTypeBean? = null
    var videoType2: VideoAllTypeBean? = null
    var videoType3: VideoAllTypeBean? = null
    var videoType4: VideoAllTypeBean? = null
    var videoType5: VideoAllTypeBean? = null

    /**
     * Backs the filter rows in the header's recycler, with items as its list.
     */
    val adapter: MultiTypeAdapter = MultiTypeAdapter()
    val items = ArrayList<Any>()
    /**
     * Backs adapterData. The grid's span lookup indexes this list with a one-position offset for
     * the header.
     */
    val vodList = ArrayList<VideoAllBean.ListBean>()
    val adapterData: MyAdapter = MyAdapter(vodList)

    var type_title: String = ""
    var cs = ""
    var area = ""
    var year = ""
    /**
     * Not seeded from the intent. It changes only through the filter row with index 4 and resets
     * to "全部" when index 0 is chosen.
     */
    var version = "全部"
    /**
     * Page number sent with each request. It starts at 1, grows on load-more and returns to 1 on
     * any filter click.
     */
    var pg = 1
    var tagId: String = ""

    var mVideoAllBean = VideoAllBean()

    var pagecount = 18

    override fun viewModelClass() = VideoAllViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_video_all

    override fun getLightMode(): Boolean {
        return true;
    }

    /**
     * Each field is read from the intent only while it is empty. Values set by a filter click or
     * an earlier call are kept, so a repeated call sends the current filters with the current pg.
     */
    override fun initData() {
        if (TextUtils.isEmpty(type_title)) type_title = intent.getStringExtra(KEY_TYPE_TITLE).toString()
        if (TextUtils.isEmpty(cs)) cs = intent.getStringExtra(KEY_CS).toString()
        if (TextUtils.isEmpty(area)) area = intent.getStringExtra(KEY_AREA).toString()
        if (TextUtils.isEmpty(year)) year = intent.getStringExtra(KEY_YEAR).toString()
        mei_os_han = intent.getBooleanExtra(HAN_OS_MEI, false)

        setHeadTitle("片库")

        mViewModel.getVodList(type_title, cs, area, year, version, pg)
    }

    override fun initView() {
        headerView = View.inflate(mContext, R.layout.header_layout_home_child2, null)
        tagId = AppConfig.getAdId(25)
        recycler=headerView.findViewById(R.id.recycler)
        adapterData.addHeaderView(headerView)
        setHeadTitle("片库")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
        setHeadRightImg(R.mipmap.img_search_ranking)
        // Pull-to-refresh is turned off, so only onLoadMore takes effect.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before initData so the request asks for the next page with
                // unchanged filters.
                pg++
                initData()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
        })

        recycler.layoutManager = LinearLayoutManager(mContext)
        adapter.register(
            VideoAllTypeBean::class.java,
            VideoAllTypeViewBinder(mContext!!,
                object : VideoAllTypeViewBinder.OnListener {
                    override fun onClick(index: Int, name: String) {
                        // Index 0 picks a new type and resets every other filter to "全部". Indexes
                        // 1 to 4 replace only cs, area, year or version. Any other index changes
                        // no filter but still reaches the reset and reload below.
                        when (index) {
                            0 -> {
                                type_title=name.toString()
                                cs="全部"
                                area="全部"
                                year="全部"
                                version="全部"
                            }
                            1->{
                                cs=name.toString()
                            }
                            2->{
                                area=name.toString()
                            }
                            3->{
                                year=name.toString()
                            }
                            4->{
                                version=name.toString()
                            }
                        }
                        // A new filter starts again from the first page and clears the stored list
                        // before requesting it.
                        pg=1
                        mVideoAllBean.list.clear()
                        initData()
                    }
                })
        )
        adapter.items = items



        recycler.adapter = adapter



        // Three spans per row. setSpanSize decides whether a position takes one cell or the whole
        // row.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                return setSpanSize(i)
            }
        }

        //下面的数据列表信息
        findViewById<RecyclerView>(R.id.recyclerData).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerData).adapter = adapterData
        adapterData.setOnItemClickListener(ItemClickDispatcher(this, 20))
    }

    override fun observe() {
        super.observe()
        mViewModel.videoAllBean.observe(this, TaggedChangeObserver(this, 27))
    }

    override fun onActionClick() {
        super.onActionClick()
        SearchActivity.start(mContext!!, SearchActivity.SEARCH_TYPE_VIDEO)
    }

    // 添加Ad后设置占位的span数量
    fun setSpanSize(position: Int): Int {
        // With no tagId, position 0 (the header) spans all 3 columns and every video takes 1. With
        // a tagId, grid position p reads vodList[p - 1], and the size check keeps that index in
        // range. An entry with an empty vod_name and vod_id 0 fills the row. For example, position
        // 4 reads vodList[3] and gets 3 spans only if that entry has no name and id 0.
        return if (TextUtils.isEmpty(tagId)) {
            if (position > 0) 1
            else 3
        } else {
            if (position > 0 && vodList.size >= position && TextUtils.isEmpty(vodList.get(position - 1).vod_name) && vodList.get(
                    position - 1
                ).vod_id == 0) 3
            else 1
        }
    }

    /**
     * Rows are laid out by their item type: 111 uses item_ad and 222 uses item_vod_v2. convert
     * branches on the same two values.
     */
    inner class MyAdapter(list: ArrayList<VideoAllBean.ListBean>) :
        BaseMultiItemQuickAdapter<VideoAllBean.ListBean, BaseViewHolder>(list) {


        init {
            addItemType(111, R.layout.item_ad)
            addItemType(222, R.layout.item_vod_v2)
        }

        override fun convert(helper: BaseViewHolder, item: VideoAllBean.ListBean) {
            if (helper.itemViewType == 111) {
                val adLayout: FrameLayout = helper.getView<FrameLayout>(R.id.ad_all_fagment)
                // Ad rows pass their container and adapter position on to getAd.
                getAd(adLayout, helper.layoutPosition)
            } else if (helper.itemViewType == 222) {
                // Video rows bind the cover image, name, remarks and content text, and set a fresh
                // click listener for that item each time they are bound.
                GlideUtil.loadImage(helper.itemView, item.vod_pic, helper.getView<ImageView>(R.id.image))
                helper.setText(R.id.tv_vod_name, item.vod_name)
                helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
                helper.setText(R.id.tv_vod_msg, item.vod_content)
                helper.itemView.setOnClickListener(VideoItemClickListener(item, 0))
            }
        }

        fun getAd(ad_fagment: FrameLayout, layoutPosition: Int) {
        }
    }
}
