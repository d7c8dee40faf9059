/*
 * Plays a downloaded local video full screen and resumes it where it was left. The LocalItemBean
 * from the launch intent goes to LocalPlayerViewModel, which finds the play.ts file and the saved
 * position. Observers turn the title, URL and speed index into controller and player calls, and
 * the URL starts playback. Once the player is prepared it seeks to the saved position, and each
 * pause writes the current position back through the view model. A controller click opens a speed
 * dialog, and the chosen speed returns as a new speed index.
 */
package cn.talroro.localvideo

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import cn.talroro.MyPlayerManager
import cn.talroro.OnSourceChangedListener
import cn.talroro.R
import cn.talroro.SpeedListDialog
import cn.talroro.normal.ControllerClickListener
import com.welvovel.base.bean.LocalItemBean
import com.welvovel.base.ui.BaseVmActivity
import kotlinx.android.synthetic.main.activity_live_player.*
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class LocalPlayerActivity : BaseVmActivity<LocalPlayerViewModel>(),
    ControllerClickListener {
    companion object {
        const val KIND_TITLE = 0
    }

    lateinit var controller: LocalController
    override fun getLayoutId() = R.layout.activity_live_player

    override fun getLightMode(): Boolean = true

    override fun initData() {
        val bean = intent.getParcelableExtra<LocalItemBean>("bean")!!
        requeRead{
            mViewModel.initData(bean)
        }
    }

    override fun initView() {
        //设置刘海
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        av_videoview.startFullScreen()
        controller = LocalController(this)
        controller.addControlComponent(this)
        av_videoview.setVideoController(controller)
        // The controller starts hidden, so playback opens without the controls showing.
        controller.hide()
        av_videoview.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_PREPARED -> {
                        // The player seeks only once: the saved position is cleared after use, so
                        // a later prepare, such as after startPlay with a new URL, starts from the
                        // beginning.
                        if (mViewModel.mInitProgress > 0) {
                            av_videoview.seekTo(mViewModel.mInitProgress)
                            mViewModel.mInitProgress = 0L
                        }
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {

            }

        })
    }

    override fun observe() {
        super.observe()
        mViewModel.mTitle.observe(this, LocalPlayerObserver(this, KIND_TITLE))
        mViewModel.mURL.observe(this, LocalPlayerObserver(this, 1))
        // Kind 2 falls into the else branch of LocalPlayerObserver, which passes the value to the
        // controller as a speed index.
        mViewModel.mSpeedIndex.observe(this, LocalPlayerObserver(this, 2))
    }

    override fun onClick(v: View?) {
        SpeedListDialog(
            this,
            mViewModel.mSpeedIndex.value!!,
            object : OnSourceChangedListener {
                override fun onChanged(position: Int) {
                    mViewModel.changeSpeed(position)
                }
            }).show()
    }

    override fun viewModelClass(): Class<LocalPlayerViewModel> =
        LocalPlayerViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        if (null != av_videoview) av_videoview.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // The position is stored before pausing, so reopening the same item can seek back to it.
        mViewModel.putCurProgress(av_videoview.getCurrentPosition())
        av_videoview.pause()
    }

    override fun onResume() {
        super.onResume()
        av_videoview.resume()
    }

    fun startPlay(url: String) {
        MyPlayerManager.checktFactory("1", av_videoview)
        av_videoview.release()
        av_videoview.setUrl(url, emptyMap())
        av_videoview.clearDisappearingChildren()
        av_videoview.start()
    }
}
