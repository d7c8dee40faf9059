/*
 * Shows a live stream full screen. The activity reads a LiveItemBean from its launch intent, hands
 * it to LivePlayerViewModel, and observes the view model's title and URL; each new URL restarts
 * the player through startPlay. A click from the controller asks the view model to switch to the
 * next source, which in turn emits a new URL. The player view is paused and resumed with the
 * activity and released on destroy.
 */
package cn.talroro.live

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.live.LiveActivityObserver
import cn.talroro.MyPlayerManager
import cn.talroro.R
import cn.talroro.normal.ControllerClickListener
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.ui.BaseVmActivity
import kotlinx.android.synthetic.main.activity_live_player.*

class LivePlayerActivity : BaseVmActivity<LivePlayerViewModel>(),
    ControllerClickListener {
    companion object {
        const val KIND_TITLE = 0
    }

    lateinit var controller: LiveController
    override fun getLayoutId() = R.layout.activity_live_player

    override fun getLightMode(): Boolean = true

    override fun initData() {
        // The "bean" extra is required, and a missing extra throws here.
        val bean = intent.getParcelableExtra<LiveItemBean>("bean")!!
        mViewModel.initData(bean)
    }

    override fun initView() {
        //设置刘海
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            // Short-edges mode lets the full-screen video extend into the display cutout on
            // Android 9 (API 28) and above.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        av_videoview.startFullScreen()
        controller = LiveController(this)
        controller.addControlComponent(this)
        av_videoview.setVideoController(controller)
    }

    override fun observe() {
        super.observe()
        // The second argument tells the two observers apart: KIND_TITLE for the title, 1 for the URL.
        mViewModel.mTitle.observe(this, LiveActivityObserver(this, KIND_TITLE))
        mViewModel.mURL.observe(this, LiveActivityObserver(this, 1))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        mViewModel.changeSource()
    }

    override fun viewModelClass(): Class<LivePlayerViewModel> =
        LivePlayerViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        if (null != av_videoview) av_videoview.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        av_videoview.pause()
    }

    override fun onResume() {
        super.onResume()
        av_videoview.resume()
    }

    fun startPlay(url: String) {
        MyPlayerManager.checktFactory("1", av_videoview)
        // The current stream is released first, so each source switch starts the new URL from a
        // fresh player state.
        av_videoview.release()
        av_videoview.setUrl(url, emptyMap())
        av_videoview.clearDisappearingChildren()
        av_videoview.start()
    }
}
