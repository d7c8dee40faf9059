/*
 * Shows one home category tab as a six-column grid of banner, section titles and video entries,
 * and plays the inline preview of the video row nearest the bottom of the screen once scrolling
 * stops. getInstance stores the category id, name and index as arguments, which initView reads
 * back. lazyLoadData fills the view model from a cached JSON copy or a network request, and the
 * observers registered in observe react to homeType and isShowVideo. play_index, videoView and
 * startedVideoViews track the preview player so that initVideo, the scroll listener and the
 * lifecycle callbacks can start, pause or release it. MyAdapter chooses a layout per item class,
 * and MyBannerAdapter renders the banner carousel pages.
 */
package cn.melnoto.main.page.main.home

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.cast.MultiActionClickListener
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.TaggedLiveDataObserver
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.main.home.bean.NowBannerImg
import cn.talroro.PlayerActivityConfig
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.getSpValue
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import home.ui.handlers.AdDialogClickListener
import kotlinx.android.synthetic.main.fragment_home_child2.*
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class HomeChild22Fragment : BaseVmFragment<MainViewModel>() {
    companion object {
        @JvmStatic
        fun getInstance(type_id: String, type_name: String, i: Int): HomeChild22Fragment {
            val fragment = HomeChild22Fragment()
            val args = Bundle()
            args.putString(VODTYPEID, type_id)
            args.putString(VODTYPENAME, type_name)
            args.putInt(VODTYPEINDEX, i)
            fragment.arguments = args
            return fragment
        }

        /**
         * Bundle keys used by getInstance; each holds the value named after it.
         */
        val VODTYPEID = "type_id"
        val VODTYPENAME = "type_name"
        val VODTYPEINDEX = "type_index"
    }

    /**
     * Backing list handed to MyAdapter when it is built; setSpanSize and getDefItemViewType read
     * items through the adapter's data.
     */
    val dataList = ArrayList<Any>()
    val adapter = MyAdapter(dataList)

    var type = ""
    var type_name = ""
    var type_index = 0
    /**
     * -1 means no preview row is chosen, and initVideo then does nothing.
     */
    var play_index = -1       //当前播放下标
    var homeBannerBean: HomeBannerBean? = null
    var homeDataBean = HomeDataBean()

    /**
     * Set true in onResume and false in onPause.
     */
    var isShowView = false
    /**
     * Last VideoView that initVideo found. It is paused when its row can no longer be looked up,
     * and each video row bind reapplies the volume to it.
     */
    var videoView: VideoView? = null
    /**
     * Copy of play_index taken each time initVideo finds the row's VideoView.
     */
    var lastPlay_index = -1
    /**
     * Every VideoView that initVideo has started. It is a set, so restarting the same view adds no
     * duplicate, and onDestroy releases each entry.
     */
    private val startedVideoViews = HashSet<VideoView>()

    //返回布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child2
    }

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun isActivityMode(): Boolean = true

    /**
     * Picks an ad slot id. With count 1 the slot is always 5; otherwise it depends on type_name,
     * giving 18 to 22 for the five listed names and 23 for any other name. For example,
     * lazyLoadData's count = 3 call with an unlisted name asks AppConfig for slot 23. The method
     * returns early when no id is configured.
     */
    fun initAd(type: Int, count: Int = 1) {
        val adId: String?
        val index = when (type_name) {
            "\u7535\u89c6\u5267" -> {
                18
            }

            "\u7efc\u827a" -> {
                20
            }

            "\u52a8\u6f2b" -> {
                21
            }

            "\u5c11\u513f" -> {
                22
            }

            "\u7535\u5f71" -> {
                19
            }

            else -> 23
        }
        adId = AppConfig.getAdId(if (count == 1) 5 else index)


        if (TextUtils.isEmpty(adId)) return
    }


    fun setListAd(type: Int): Boolean {
        return false
    }

    /**
     * Returns a span out of the grid's 6 columns. Banners, section titles and unknown items fill
     * the row. A LikeDTO with isOne takes 2, so three fit per row. A LikeDTO without a screenshot
     * URL takes 3, so two fit per row. A LikeDTO with a screenshot falls through to a full-width
     * 6. This matches view types 333, 111 and 222 in getDefItemViewType, so both must change
     * together.
     */
    fun setSpanSize(position: Int, myAdapter: MyAdapter): Int {
        val item = myAdapter.data[position]
        if (item is HomeBannerBean) {
            return 6
        }
        if (item is HomeDataBean.ListDTO) {
            return 6
        }
        if (item is HomeDataBean.LikeDTO) {
            if (item.isOne) {
                return 2
            }
            if (TextUtils.isEmpty(item.vod_pic_screenshot)) {
                return 3
            }
        }
        return 6
    }


    /**
     * Finds the VideoView inside the row at play_index through the adapter. When starting, it tags
     * the view "start", points it at the item's vod_pic_screenshot, starts it, records it in
     * startedVideoViews and applies AppConfig.mVolume. Otherwise it tags the view "pause" and
     * pauses it. convert reads that tag back to decide whether the cover image shows.
     */
    fun initVideo(isStart: Boolean) {
        Log.v("xhw", "initVideo   play_index：$play_index   isStart：$isStart")
        if (play_index != -1) {
            val viewByPosition = adapter.getViewByPosition(
                recycler,
                play_index,
                R.id.av_videoview
            )
            viewByPosition?.let {
                lastPlay_index = play_index
                val view: VideoView = viewByPosition as VideoView
                videoView = view
                if (isStart) {
                    view.tag = "start"
                    adapter.getItem(play_index).let { item ->
                        if (item is HomeDataBean.LikeDTO) {
                            view.setUrl(item.vod_pic_screenshot)
                            Log.v("xhw", "   play_url：" + item.vod_pic_screenshot)
                        }
                    }
                    view.start()
                    startedVideoViews.add(view)
                    view.setVolume(AppConfig.mVolume, AppConfig.mVolume)
                } else {
                    view.tag = "pause"
                    view.pause()
                }
            }
            // A row that is off screen gives no view, so the remembered videoView is paused
            // instead; a start request in that case does nothing.
            if (viewByPosition == null && !isStart) {
                videoView?.tag = "pause"
                videoView?.pause()
            }
        }
    }

    override fun initView() {
        // A missing argument becomes the text "null", because toString is called on the nullable
        // result.
        type = arguments?.getString(HomeChildFragment.VODTYPEID).toString()
        type_name = arguments?.getString(HomeChildFragment.VODTYPENAME).toString()
        // Throws if the fragment was created without arguments.
        type_index = arguments?.getInt(HomeChildFragment.VODTYPEINDEX, 0)!!

        // Only pull-to-refresh is enabled, and it re-requests this category's data.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.getHomeVodCategory(type)
            }
        })

        // Six columns let spans of 2, 3 and 6 place three, two or one item per row.
        val gridLayoutManager = GridLayoutManager(context, 6)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return setSpanSize(position, this@HomeChild22Fragment.adapter)
            }

        }
        recycler.layoutManager = gridLayoutManager
        adapter.setOnItemClickListener { _, _, _ -> }
        recycler.adapter = adapter
        // Keeps up to 40 off-screen rows cached instead of sending them to the recycled pool.
        recycler.setItemViewCacheSize(40)

        // Picks which preview plays, and reacts only when scrolling comes to rest.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Last fully visible position already handled; a repeat of the same position skips all
            // the work below.
            private var lastCompleteVisible = -1
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast works because GridLayoutManager extends LinearLayoutManager.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    layoutManager?.let {
                        val firstVisibleItem = it.findFirstVisibleItemPosition()
                        val lastVisibleItem = it.findLastVisibleItemPosition()
                        val eddVisibleItem = it.findLastCompletelyVisibleItemPosition()

                        //滑动停止后，最后一个完全可见的位置没有变化则不再处理
                        if (eddVisibleItem == lastCompleteVisible) {
                            return
                        }
                        lastCompleteVisible = eddVisibleItem
                        // Child index of the last fully visible row among the attached children,
                        // counted from the first visible one. For example, first 4 and last fully
                        // visible 7 give child 3.
                        val thisVideoView = eddVisibleItem - firstVisibleItem
                        if (it.getChildAt(thisVideoView) != null) {
                            //从最后一个完全可见的位置向前查找视频条目并播放
                            if (firstVisibleItem <= eddVisibleItem) {
                                // Walks back from the last fully visible row. The first row that
                                // has a VideoView becomes the player, and a different previous row
                                // is paused before play_index moves. For example, with rows 4 to 7
                                // visible and video only at 6, the old row is paused, play_index
                                // becomes 6 and row 6 starts.
                                for (index in eddVisibleItem downTo firstVisibleItem) {
                                    val vv = adapter.getViewByPosition(recycler, index, R.id.av_videoview)
                                    if (vv != null) {
                                        if (play_index != index) {
                                            initVideo(false)
                                            play_index = index
                                        }
                                        initVideo(true)
                                        break
                                    }
                                }
                            }
                        }
                        // Pauses the current preview once its row lies outside the visible range;
                        // while play_index is still -1, initVideo does nothing.
                        if (play_index < firstVisibleItem || play_index > eddVisibleItem) {
                            initVideo(false)
                        }
                        Log.v(
                            "xhw",
                            ("firstVisibleItem：" + firstVisibleItem
                                    + "    " + "lastVisibleItem：" + lastVisibleItem
                                    + "    " + "eddVisibleItem：" + eddVisibleItem
                                    + "   " + "thisVideoView：" + thisVideoView
                                    + "   " + "play_index：" + play_index)
                        )
                    }
                }
            }
        })


    }

    /**
     * Uses the JSON cached under "home" plus the category id. A successful parse stores it and
     * sets homeType, so the observer builds the list without a request. An empty cache or a parse
     * exception falls back to getHomeVodCategory.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        //是否有缓存的首页数据
        val type_data: String = getSpValue(BaseApp.instance, "home$type", "") as String
        if (!TextUtils.isEmpty(type_data)) {
            try {
                mViewModel.homeDataBeans[type] = Gson().fromJson(type_data, HomeDataBean::class.java)
                mViewModel.homeType.value = type
            } catch (e: Exception) {
                mViewModel.getHomeVodCategory(type)
            }
        } else {
            mViewModel.getHomeVodCategory(type)
        }

        // Requests the single slot first, then the category-specific slot.
        initAd(type = 1, count = 1)
        initAd(type = 3, count = 3)
    }

    /**
     * Both observers use this fragment as lifecycle owner, so LiveData stops delivering to them
     * once it is destroyed.
     */
    override fun observe() {
        mViewModel.homeType.observe(this, TaggedLiveDataObserver(this, mViewModel, 2))
        mViewModel.isShowVideo.observe(this, TaggedChangeObserver(this, 9))
    }

    /**
     * Releases every started player before the base class tears down, and drops the reference to
     * the current one.
     */
    override fun onDestroy() {
        startedVideoViews.forEach { it.release() }
        startedVideoViews.clear()
        videoView = null
        super.onDestroy()
    }

    /**
     * Pauses the current preview while the tab is hidden.
     */
    override fun onPause() {
        super.onPause()
        isShowView = false
        initVideo(false)
    }

    /**
     * Resumes the preview only when the view model's isShowVideo is true.
     */
    override fun onResume() {
        super.onResume()
        isShowView = true
        if (mViewModel.isShowVideo.value == true) {
            initVideo(true)
        }
    }


    /**
     * Maps each item class to a view type: 110 for banner, 120 for section title, and 333, 111 or
     * 222 for LikeDTO depending on isOne and the screenshot URL. Any other item gets 0.
     */
    inner class MyAdapter(lists: List<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(
            lists
        ) {
        override fun getDefItemViewType(position: Int): Int {
            when (val data = data[position]) {
                //是banner
                is HomeBannerBean -> return 110

                //列表标题
                is HomeDataBean.ListDTO -> return 120

                //展示的数据
                is HomeDataBean.LikeDTO -> return if (data.isOne) {
                    333
                } else if (TextUtils.isEmpty(data.vod_pic_screenshot)) {
                    111
                } else {
                    222
                }
            }
            return 0
        }

        /**
         * Fills mContext and mLayoutInflater if they are unset, before getItemView needs them.
         * Unlisted types are left to the base class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            if (mContext == null) {
                mContext = parent.context
            }
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(mContext)
            }
            return when (viewType) {
                110 -> createBaseViewHolder(getItemView(R.layout.binder_home_banner2, parent))
                120 -> createBaseViewHolder(getItemView(R.layout.item_type_title, parent))
                222 -> createBaseViewHolder(getItemView(R.layout.item_vod_video, parent))
                111 -> createBaseViewHolder(getItemView(R.layout.item_vod_v3, parent))
                333 -> createBaseViewHolder(getItemView(R.layout.item_vod_v4, parent))
                444 -> createBaseViewHolder(getItemView(R.layout.layout_home_ad, parent))

                else -> super.onCreateViewHolder(parent, viewType)
            }
        }

        override fun convert(helper: BaseViewHolder, item: Any) {
            //首页的banner
            if (item is HomeBannerBean) {

                // Gallery-style banner that turns the page every 4000 ms; a null banner list gives
                // it a null adapter.
                helper.getView<Banner<HomeDataBean.BannerDTO, MyBannerAdapter>>(R.id.banner).apply {
                    this.setBannerGalleryEffect(10, 10, 1f)
                    this.setLoopTime(4000L)
                    setAdapter(item.banner?.let { MyBannerAdapter(it) })
                    // Pages with vod_id 0 show the ad container in MyBannerAdapter, so clicks on
                    // them open nothing.
                    setOnBannerListener { data, _ -> if (data.vod_id != 0) PlayerActivityConfig.startBySearchResult(data.vod_id.toString()) }
                    addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        // Publishes the selected page's slide image together with this tab's index
                        // to the view model.
                        override fun onPageSelected(position: Int) {
                            mViewModel.setNowBannerImg(NowBannerImg(item.banner!![position].vod_pic_slide, type_index))
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
                }


                //列表标题
            } else if (item is HomeDataBean.ListDTO) {
                helper.setText(R.id.type_title, item.title)
                helper.getView<View>(R.id.ll_more).setOnClickListener(
                    AdDialogClickListener(
                        item,
                        this@HomeChild22Fragment,
                        this@MyAdapter,
                        0
                    )
                )
            } else if (item is HomeDataBean.LikeDTO) {

                // Type 222 is the full-width video row with cover, texts, follow markers and an
                // inline player.
                if (getItemViewType(helper.layoutPosition) == 222) {
                    GlideUtil.loadImage(
                        helper.itemView,
                        item.vod_pic,
                        helper.getView<View>(R.id.image) as ImageView
                    )
                    helper.setText(R.id.tv_vod_name, item.vod_name)
                    helper.setText(R.id.tv_vod_remarks, item.vod_remarks)
                    helper.setText(R.id.tv_vod_msg, item.vod_blurb)
                    val imageView: ImageView? = helper.getView(R.id.video_image) as ImageView
                    val videoView = helper.getView<VideoView>(R.id.av_videoview)
                    // view_zhui1 and view_zhui2 hide when is_follow is 0, and view_zhui3 hides
                    // when it is 1.
                    helper.setGone(R.id.view_zhui1, item.is_follow == 0)
                    helper.setGone(R.id.view_zhui2, item.is_follow == 0)
                    helper.setGone(R.id.view_zhui3, item.is_follow == 1)


                    // Prefers the thumbnail and falls back to vod_pic when the thumbnail is empty.
                    GlideUtil.loadImage(
                        helper.itemView,
                        if (TextUtils.isEmpty(item.vod_pic_thumb)) {
                            item.vod_pic
                        } else {
                            item.vod_pic_thumb
                        }, imageView!!
                    )

                    // vod_color is prefixed with '#', so "FF8800" becomes #FF8800;
                    // Color.parseColor throws on text that is not a hex colour.
                    helper.setBackgroundColor(
                        R.id.rl, Color.parseColor("#${item.vod_color}")
                    )

                    // Hides the cover once playback starts and shows it again when the player
                    // returns to idle.
                    videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                        override fun onPlayerStateChanged(playerState: Int) {
                        }

                        override fun onPlayStateChanged(playState: Int) {
                            //开始播放后隐藏封面
                            if (playState == VideoView.STATE_PLAYING) {
                                imageView.visibility = View.GONE
                            } else if (playState == VideoView.STATE_IDLE) {
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    })

                    // Sets the row's URL at bind time; initVideo sets it again just before
                    // starting.
                    videoView.setUrl(item.vod_pic_screenshot)
                    // Reapplies the current volume to the fragment's active player, which may
                    // belong to a different row.
                    this@HomeChild22Fragment.videoView?.let {
                        it.setVolume(AppConfig.mVolume, AppConfig.mVolume)
                    }
                    // The mute icon shows when mVolume is exactly 0.
                    val isMute = AppConfig.mVolume == 0f
                    helper.setImageResource(
                        R.id.iv_volume,
                        if (isMute) R.mipmap.icon_home_voice_mute else R.mipmap.icon_home_voice_add
                    )
                    helper.getView<View>(R.id.iv_volume)
                        .setOnClickListener(MultiActionClickListener(this@HomeChild22Fragment, 6))

                    // Bound views keep their tag, so the cover follows the last state that
                    // initVideo set.
                    if (videoView.tag == "start") {
                        imageView.visibility = View.GONE
                    } else {
                        imageView.visibility = View.VISIBLE
                    }

                } else if (getItemViewType(helper.layoutPosition) == 111 || getItemViewType(
                        helper.layoutPosition
                    ) == 333
                ) {

                    // Types 111 and 333 are poster cards showing content text and score.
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

                // Every LikeDTO row, whatever its layout, gets the same item click handler.
                helper.itemView.setOnClickListener(MultiActionClickListener(item, 7))
            }
        }
    }


    /**
     * Renders each banner page as either an ad container or a slide image.
     */
    inner class MyBannerAdapter(data: List<HomeDataBean.BannerDTO>) :
        BannerAdapter<HomeDataBean.BannerDTO, MyBannerAdapter.BannerAdHolder>(data) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerAdHolder {
            val createView = BannerUtils.getView(parent!!, R.layout.item_banner)
            return BannerAdHolder(createView)
        }

        override fun onBindView(
            holder: BannerAdHolder,
            data: HomeDataBean.BannerDTO?,
            position: Int,
            size: Int
        ) {

            // vod_id 0 marks an ad page, so its image is hidden and the container shown. Any other
            // page, including a null one, loads vod_pic_slide, with the cover drawable as
            // placeholder and on error.
            if (data?.vod_id == 0) {
                holder.img.visibility = View.GONE
                holder.container.visibility = View.VISIBLE
            } else {
                holder.img.visibility = View.VISIBLE
                holder.container.visibility = View.GONE

                val options: RequestOptions =
                    RequestOptions().error(R.drawable.img_cover).placeholder(R.drawable.img_cover)
                GlideUtil.loadImage(
                    holder.itemView,
                    data!!.vod_pic_slide,
                    holder.img,
                    options
                )

            }
        }

        /**
         * Looks up the image and the ad container once, when the holder is built.
         */
        inner class BannerAdHolder(view: View) : RecyclerView.ViewHolder(view) {
            val img: ImageView = view.findViewById(R.id.img)
            val container: FrameLayout = view.findViewById(R.id.express_ad_container)
        }
    }
}
