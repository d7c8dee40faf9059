package cn.talroro

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import cn.talroro.cast.CastControlView
import cn.talroro.cast.CastDLNAFragment
import cn.talroro.cast.CastStateListener
import cn.talroro.normal.AvVideoController
import cn.talroro.normal.AvVideoView
import cn.talroro.normal.ControllerPlayIngLisenter
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.getSpValue
import com.yanbo.lib_screen.manager.ClingManager
import xyz.doikki.videoplayer.ad.VideoPlayADView
import xyz.doikki.videoplayer.ad.VideoStartADView

/**
 * The video page: the shared "pip" player on top (fl_video_container), the info tabs below
 * (fl_info_container) and the summary, episode, download, reply and cast panels laid over the
 * tabs (fl_detail_container). Everything is driven by PlayerViewModel through the observers.
 */
class VideoDetailsActivity : BaseVmActivity<PlayerViewModel>(), ControllerPlayIngLisenter {
    lateinit var videoView: AvVideoView
    var videoController: AvVideoController? = null
    var oneStartClingService = true
    var castFragment: CastDLNAFragment? = null
    lateinit var castControlView: CastControlView
    lateinit var videoStartADView: VideoStartADView
    lateinit var videoPlayADView: VideoPlayADView
    var handelIng = false
    private val clickListener = VideoDetailsClickListener(this)

    /** The pre-roll ad finished: play-ad state 3 plays the parsed URL. */
    val onPlayADListener = VideoStartADView.OnFinishAdListener { mViewModel.mShowFromPlayAd.value = 3 }

    override fun getLayoutId(): Int = R.layout.activity_video_details

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_info_container, VideoInfoFragment()).commitNow()
    }

    override fun initData() {
        mViewModel.castType.value = -1
        mViewModel.mVideoHead.value = getSpValue(this, "mVideoHead", 0)
        mViewModel.mVideoEnd.value = getSpValue(this, "mVideoEnd", 0)
        mViewModel.initPage(intent.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }

    override fun observe() {
        super.observe()
        with(mViewModel) {
            mEnterFromPip.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 11))
            mInitError.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 0))
            mShowCast.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 1))
            mDMContent.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 2))
            mDMList.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 3))
            mDMOpen.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 4))
            mSpeedIndex.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 5))
            mRecommentPid.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 6))
            castType.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 7))
            mDevice.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 8))
            mCastUpdateBean.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 9))
            mShowParserView.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 10))
            mPlayerRelease.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 12))
            mVideoError.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 13))
            mShowDownloadFrag.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 14))
            mShowSummaryFrag.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 15))
            mShowPlayListFrag.observe(this@VideoDetailsActivity, VideoDetailsObserver(this@VideoDetailsActivity, 16))
            mPlayUrl.observe(this@VideoDetailsActivity, VideoDetailsObserver2(this, this@VideoDetailsActivity))
            mShowFromPlayAd.observe(this@VideoDetailsActivity, VideoDetailsObserver2(this@VideoDetailsActivity, this, 1))
            mStartAd.observe(this@VideoDetailsActivity, VideoDetailsObserver2(this@VideoDetailsActivity, this, 2))
        }
    }

    /** Cast bar over the player, hidden until a TV is connected. */
    fun initCastView() {
        castControlView = CastControlView(this)
        castControlView.visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_video_container).addView(
            castControlView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
    }

    fun initListener() {
        videoController!!.setControllerClickListener(clickListener)
        videoController!!.setControllerPlayClickListener(clickListener)
        videoController!!.setControllerPlayIngLisenter(this)
    }

    /**
     * Plays [url] with the source's headers, from the saved position when resuming, else after the
     * intro seconds of the play settings.
     */
    fun startPlay(url: String) {
        videoView.release()
        videoController?.setTitle(mViewModel.getTitle())
        videoView.setUrl(url, mViewModel.getHeader(url))
        val head = (mViewModel.mVideoHead.value ?: 0) * 1000L
        if (mViewModel.isSeekToHistory && mViewModel.curProgressHistory > 0) {
            videoView.skipPositionWhenPlay(mViewModel.curProgressHistory.toInt())
        } else if (head > 0) {
            videoView.skipPositionWhenPlay(head.toInt())
        }
        videoView.start()
    }

    /** The URL goes to the connected TV instead of the local player. */
    fun startCast(url: String) {
        videoController?.hideJiexi()
        videoView.pause()
        val device = mViewModel.mDevice.value ?: return
        ClingManager.getInstance().castTo(device, url, CastStateListener(this))
    }

    fun getStartViewAd() {
        videoStartADView.setOnFinishAdListener(clickListener)
        videoStartADView.startAd()
    }

    override fun onPlayIng(currSec: Int, totalSec: Int) {
        mViewModel.curProgressHistory = currSec * 1000L
        mViewModel.uploadProgress(currSec.toFloat(), videoController?.percentage ?: 0f)
        val end = mViewModel.mVideoEnd.value ?: 0
        if (end > 0 && totalSec > 0 && totalSec - currSec <= end) {
            mViewModel.changeNextSelection()
        }
    }

    override fun playPrepared() {
        mViewModel.mPlaying.value = true
    }

    fun showHideSummary(show: Boolean) = showHidePanel(show, "summary") { SummaryFragment() }

    fun showHidePlayList(show: Boolean) = showHidePanel(show, "playlist") { PlayListFragment() }

    fun showHideDownload(show: Boolean) = showHidePanel(show, "download") { DownloadSelectFragment() }

    fun showHideDiscussDetail(show: Boolean) = showHidePanel(show, "discuss") {
        VideoDiscussDetailFragment(mViewModel.mVodId.toString(), mViewModel.mRecommentPid.value.toString())
    }

    /** Lays the panel [tag] over the tabs, or removes it. */
    private fun showHidePanel(show: Boolean, tag: String, create: () -> Fragment) {
        val old = supportFragmentManager.findFragmentByTag(tag)
        if (show && old == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_detail_container, create(), tag)
                .commitAllowingStateLoss()
        } else if (!show && old != null) {
            supportFragmentManager.beginTransaction().remove(old).commitAllowingStateLoss()
        }
    }

    /** The video could not be loaded: tell the user and leave the page. */
    fun showErrorDataDialog(show: Boolean) {
        if (!show || isFinishing) return
        AlertDialog.Builder(this).setMessage("视频加载失败，请稍后重试")
            .setCancelable(false)
            .setPositiveButton("返回") { _, _ -> finish() }
            .show()
    }

    override fun onResume() {
        super.onResume()
        handelIng = true
        if (::videoView.isInitialized && mViewModel.castType.value == -1) videoView.resume()
    }

    override fun onPause() {
        super.onPause()
        handelIng = false
        if (::videoView.isInitialized && !mViewModel.pipManager.isStartFloatWindow) videoView.pause()
    }

    override fun onBackPressed() {
        if (::videoView.isInitialized && videoView.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (::videoView.isInitialized && !mViewModel.pipManager.isStartFloatWindow) {
            videoController?.onDestroy()
        }
        if (mViewModel.castType.value != -1 && mViewModel.castType.value != 0) ClingManager.getInstance().stop()
        mViewModel.destory()
        super.onDestroy()
    }
}
