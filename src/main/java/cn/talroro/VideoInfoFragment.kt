/*
 * Hosts the player's info area: a ViewPager with tabs for detail, discussion and play settings,
 * plus send-danmaku and danmaku-toggle buttons handled by VideoInfoClickListener types 0 and 1.
 * The saved danmaku switch is loaded into mDMOpen. VideoInfoObserver then reacts to mDMOpen,
 * mVodBean and showLoading with types 0, 1 and 2.
 */
package cn.talroro

import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.welvovel.base.ui.AbsFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.ui.MinSpacingTabLayout
import com.welvovel.base.view.wiget.CommonTabAdapter

class VideoInfoFragment : BaseVmFragment<PlayerViewModel>(){

    /**
     * The three child fragments are created along with this fragment and handed to the tab adapter
     * in initView.
     */
    var mDetailFragment: VideoDetailFragment = VideoDetailFragment()//详情
    var mDiscussFragment: VideoDiscussDetailFragment2 = VideoDiscussDetailFragment2()//讨论
    var playSettingFragment: PlaySettingFragment = PlaySettingFragment()//播放设置
    /**
     * Stays null until initView builds it.
     */
    var commonTabAdapter: CommonTabAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_video_info

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    override fun isActivityMode(): Boolean = true

    override fun initView() {
        // Fragments and titles are paired by position: detail is "详情", discussion is "讨论",
        // play settings is "播放设置".
        commonTabAdapter = CommonTabAdapter(childFragmentManager,
            arrayListOf<AbsFragment>(mDetailFragment, mDiscussFragment, playSettingFragment),
            arrayOf("详情","讨论","播放设置"))
        requireView().findViewById<TextView>(R.id.tv_senddm).setOnClickListener(VideoInfoClickListener(this, 0))

        with(requireView().findViewById<ImageView>(R.id.iv_av_danmaku)){
            this.setOnClickListener(VideoInfoClickListener(this@VideoInfoFragment, 1))
        }

        with(requireView().findViewById<ImageView>(R.id.img_loading)){
            Glide.with(mContext).load(R.mipmap.loading).into(this)
        }

        with(requireView().findViewById<ViewPager>(R.id.viewpager)){
            adapter = commonTabAdapter
            // requireView here resolves to the fragment, because ViewPager has no such method; the
            // tab layout is attached only after the pager has its adapter.
            requireView().findViewById<MinSpacingTabLayout>(R.id.tablayout).setupWithViewPager(this)
        }

        // The default of true turns danmaku on when the preference was never saved. LiveData
        // passes this value to the type 0 observer once the fragment is active, whether observe
        // runs before or after initView.
        mViewModel.mDMOpen.value = SPUtils.getInstance().getBoolean("KEY_IS_OPEN_DANMAKU", true)

    }

    override fun observe() {
        with(mViewModel){
            //弹幕开关
            mDMOpen.observe(this@VideoInfoFragment, VideoInfoObserver(this@VideoInfoFragment, 0))
            mVodBean.observe(this@VideoInfoFragment, VideoInfoObserver(this@VideoInfoFragment, 1))
            showLoading.observe(this@VideoInfoFragment, VideoInfoObserver(this@VideoInfoFragment, 2))
        }
    }

}
