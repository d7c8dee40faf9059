package cn.talroro

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cat.sdk.ad.ADRewardVideoAd
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil

/**
 * The 详情 tab of the video page: title and info, the buttons (summary, source, 催更, favourite,
 * download, share, episodes, follow, update hint), a strip of the source's episodes and the
 * recommended videos. Shares the page's PlayerViewModel.
 */
class VideoDetailFragment : BaseVmFragment<PlayerViewModel>() {
    var adPending = false
    var adState = 0
    var selectionAdapter: SelectionAdapter? = null
    var adRewardVideoAd: ADRewardVideoAd? = null
    val recommendAdapterLazy: Lazy<RecommendAdapter> = lazy { RecommendAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_video_detail

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    override fun isActivityMode(): Boolean = true

    override fun initView() {
        val v = requireView()
        v.findViewById<View>(R.id.tv_summary).setOnClickListener(VideoDetailClickListener(this, 0))
        v.findViewById<View>(R.id.tv_source).setOnClickListener(VideoDetailClickListener(this, 1))
        v.findViewById<View>(R.id.tv_cgx).setOnClickListener(VideoDetailClickListener(this, 2))
        v.findViewById<View>(R.id.ivFav).setOnClickListener(VideoDetailClickListener(this, 3))
        v.findViewById<View>(R.id.iv_download).setOnClickListener(VideoDetailClickListener(this, 4))
        v.findViewById<View>(R.id.iv_share).setOnClickListener(VideoDetailClickListener(this, 5))
        v.findViewById<View>(R.id.tv_more).setOnClickListener(VideoDetailClickListener(this, 6))
        v.findViewById<View>(R.id.iv_vod_zg).setOnClickListener(VideoDetailClickListener(this, 7))
        v.findViewById<View>(R.id.iv_hint).setOnClickListener(VideoDetailClickListener(this, 8))

        selectionAdapter = SelectionAdapter()
        selectionAdapter!!.setOnItemClickListener { _, _, position ->
            mViewModel.changeSelection(position, true)
        }
        with(v.findViewById<RecyclerView>(R.id.rv_selection)) {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = selectionAdapter
        }
        recommendAdapterLazy.value.setOnItemClickListener { _, _, position ->
            mViewModel.changeVideo(recommendAdapterLazy.value.getItem(position).vod_id)
        }
        with(v.findViewById<RecyclerView>(R.id.rv_recommend)) {
            layoutManager = GridLayoutManager(mContext, 3)
            isNestedScrollingEnabled = false
            adapter = recommendAdapterLazy.value
        }
    }

    override fun observe() {
        super.observe()
        with(mViewModel) {
            mVodBean.observe(viewLifecycleOwner, PlayerChangeObserver(this@VideoDetailFragment, this, 1))
            mVodBean.observe(viewLifecycleOwner, VideoDetailObserver(this@VideoDetailFragment, 6))
            mFLogStatus.observe(viewLifecycleOwner, VideoDetailObserver(this@VideoDetailFragment, 3))
            mSectionRefresh.observe(viewLifecycleOwner, VideoDetailObserver(this@VideoDetailFragment, 4))
            mFavStatus.observe(viewLifecycleOwner, VideoDetailObserver(this@VideoDetailFragment, 5))
            mShowDownloadAD.observe(viewLifecycleOwner, VideoDetailObserver(this@VideoDetailFragment, 0))
            mSourceName.observe(viewLifecycleOwner) {
                requireView().findViewById<TextView>(R.id.tv_source).text = it
            }
        }
    }

    /** Title, info line and the update hint of the loaded video. */
    fun fillHeader(bean: VodBean) {
        val v = requireView()
        v.findViewById<TextView>(R.id.tv_title).text = bean.vod_name
        v.findViewById<TextView>(R.id.tv_info).text =
            listOfNotNull(bean.vod_year, bean.type?.type_name, bean.vod_area, bean.vod_remarks)
                .filter { it.isNotEmpty() }.joinToString(" / ")
        v.findViewById<ImageView>(R.id.iv_hint).visibility =
            if (bean.update_tip == 1) View.VISIBLE else View.GONE
    }

    /** Picks another play source for the page (portrait list of the video's sources). */
    fun showChangeSourceDialog() {
        if (!mViewModel.isNullPlayFromList()) return
        PlaySourceDialogPortrait(mContext, mViewModel.mPlaySourceIndex, mViewModel.mPlayFromList,
            object : OnSourceChangedListener {
                override fun onChanged(position: Int) {
                    mViewModel.changePlaySource(position)
                }
            }).show()
    }

    /** 催更新: asks the server to update this video. */
    fun cgx() {
        mViewModel.noData()
    }

    /** Runs the page action [code] as its button would (codes of VideoDetailClickListener). */
    fun performAction(code: Int) {
        VideoDetailClickListener(this, code).onClick(requireView())
    }

    override fun onDestroy() {
        super.onDestroy()
        adRewardVideoAd?.destory()
    }

    /**
     * The download reward ad (action 29): its reward posts 2, which adds the ad's downloads; a close
     * or failure only clears the loading dialog that result 1 showed.
     */
    class DownloadAdListener(private val fragment: VideoDetailFragment) : ADRewardVideoAd.ADRewardListener {
        override fun onADLoadStart() {}
        override fun onADLoadSuccess(s: String) {}
        override fun onADLoadedFail(code: Int, s: String) {
            fragment.mViewModel.submitting.value = false
        }
        override fun onADShow() {}
        override fun onADVideoPlayComplete() {}
        override fun onADReward() {
            fragment.mViewModel.submitting.value = false
            fragment.mViewModel.mShowDownloadAD.value = 2
        }
        override fun onADClose() {
            fragment.mViewModel.submitting.value = false
        }
        override fun onADClick() {}
    }

    /** Episode strip of the current source; the playing episode is marked. */
    inner class SelectionAdapter : BaseQuickAdapter<VodBean.UrlBean, BaseViewHolder>(R.layout.item_selection) {
        private var index = 0

        fun setUrlIndex(urlIndex: Int) {
            index = urlIndex
        }

        override fun convert(helper: BaseViewHolder, item: VodBean.UrlBean) {
            helper.setText(R.id.tv, item.name)
            helper.getView<TextView>(R.id.tv).isSelected = helper.layoutPosition == index
        }
    }

    /** Recommended videos (VodBean.about): cover and name. */
    inner class RecommendAdapter : BaseQuickAdapter<VodBean, BaseViewHolder>(R.layout.item_recommend) {
        override fun convert(helper: BaseViewHolder, item: VodBean) {
            helper.setText(R.id.tv_name, item.vod_name)
            GlideUtil.loadImage(mContext, item.vod_pic, helper.getView(R.id.iv_cover))
        }
    }
}
