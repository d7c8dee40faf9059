/*
 * Routes observed updates to VideoDetailsActivity and picks the action by the eventType fixed at
 * construction, not by the payload, so each event channel needs its own instance. Each branch
 * casts the untyped payload to the type its channel carries. It then drives the activity's player,
 * controller, cast views, fragments or view model. The only state held here is the last cast
 * progress, which lets the progress branch notice one crossing of the near-end threshold.
 */
package cn.talroro

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import cn.talroro.cast.CastDLNAFragment
import cn.talroro.cast.CastUpdateBean
import cn.talroro.normal.AvVideoController
import cn.talroro.normal.AvVideoView
import cn.talroro.pip.PIPManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.welvovel.base.ext.removefromparent
import com.yanbo.lib_screen.entity.ClingDevice
import com.yanbo.lib_screen.manager.ClingManager
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videoplayer.ad.VideoPlayADView
import xyz.doikki.videoplayer.ad.VideoStartADView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * The payload must match the type expected for eventType; otherwise the cast in the branch throws
 * ClassCastException.
 */
class VideoDetailsObserver(private val activity: VideoDetailsActivity, private val eventType: Int) :
    Observer<Any?> {

    /**
     * Last cast position seen. Starting at -1 means the first update at or past the threshold
     * counts as a crossing.
     */
    private var lastCastProgress = -1

    override fun onChanged(data: Any?) {
        when (eventType) {
            1 -> {//显示隐藏投屏列表页
                val isShowCastDlg = data as Boolean
                // The Cling service starts only on the first cast event, because clearing the flag
                // makes later events skip it.
                if (activity.oneStartClingService) {//第一次启动时开启服务
                    ClingManager.getInstance().startClingService()
                    activity.oneStartClingService = false
                }
                // The list is hidden while no play URL has been resolved, even when showing was
                // requested, and the toast below explains why.
                if (activity.mViewModel.mPlayUrl.value.isNullOrEmpty() || !isShowCastDlg) {
                    // Skipping the removal keeps repeated hide events from removing an absent fragment.
                    if (activity.castFragment != null) {
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity's state has been saved.
                        activity.supportFragmentManager.beginTransaction()
                            .remove(activity.castFragment!!).commitAllowingStateLoss()
                        activity.castFragment = null
                    }
                } else {
                    // An existing fragment means a repeated show event returns here instead of
                    // adding a duplicate. The toast below is skipped, but the URL is non-empty on
                    // this path anyway.
                    if (activity.castFragment != null) return
                    activity.castFragment = CastDLNAFragment().also {
                        activity.supportFragmentManager.beginTransaction()
                            .add(R.id.fl_detail_container, it).commitAllowingStateLoss()
                    }
                }
                if (isShowCastDlg && activity.mViewModel.mPlayUrl.value.isNullOrEmpty()) {
                    ToastUtils.showShort("正在解析中...")
                }
            }

            2 -> {//发送弹幕
                val startDm = data as String
                // The danmaku is drawn locally first and then sent with the controller's current
                // progress as its time string.
                activity.videoView.addDanmaku(startDm, true)
                (activity.mViewModel).sendDM(startDm,activity.videoController!!.curProgress.toString())
            }
            3 -> {//初始化弹幕
                val danmus  = data as List<DMBean>
                activity.videoView.initDanmaku(danmus)
            }
            4 -> {//切换弹幕开关
                val isneedChange = data as Boolean
                activity.videoController?.switchDanmu(isneedChange)
            }
            5 -> {//设置倍速
                val speed = data as Int
                activity.videoController!!.setSpeed(speed)
            }
            6 -> {//显示评论详情
                activity.showHideDiscussDetail(true)
            }

            7 -> {//投屏播放状态
                // Codes: 1 means connected, 0 disconnected, 3 shows the pause icon, and 2, 4, 5, 6
                // and -1 show the play icon. Null or any other value only makes sure the view
                // exists.
                val isShow = data as Int?
                // 投屏控制视图尚未创建时先创建
                try {
                    // Reading the unset lateinit property throws, which triggers initCastView the
                    // first time only.
                    activity.castControlView
                } catch (e: UninitializedPropertyAccessException) {
                    activity.initCastView()
                }
                when (isShow) {
                    1 -> {
                        activity.toast("连接成功")
                        activity.castControlView.visibility = View.VISIBLE
                        // Local playback pauses, and posting mPlayUrl's current value again
                        // re-notifies its observers without changing the URL.
                        activity.videoView.pause()
                        (activity.mViewModel).mPlayUrl.postValue((activity.mViewModel).mPlayUrl.value)
                        activity.castControlView.setImageResource(R.mipmap.ic_av_play2)
                        activity.mViewModel.showHideCastFragment(false)
                    }
                    2, 4, 5, 6, -1 -> {
                        activity.castControlView.setImageResource(R.mipmap.ic_av_play2)
                    }
                    3 -> {
                        activity.castControlView.setImageResource(R.mipmap.ic_av_pause2)
                    }
                    0 -> {
                        activity.toast("连接已断开")
                        activity.castControlView.visibility = View.GONE
                        activity.mViewModel.showHideCastFragment(false)
                        (activity.mViewModel).mPlayUrl.postValue((activity.mViewModel).mPlayUrl.value)
                    }
                }
            }
            8 -> {//显示连接的tv
                val isShow = data as ClingDevice?
                if (isShow != null) {
                    activity.castControlView.setTvTitle(isShow.device.details.friendlyName)
                }
            }
            9 -> {//投屏播放进度
                val isShow = data as CastUpdateBean?
                if (isShow != null) {
                    // The end-of-episode check is skipped when the length converts to zero or
                    // less.
                    if(isShow.vLengths.toInt()>0){
                        // Fires once when progress reaches length minus 10, e.g. length 600
                        // and progress 590 or beyond, after a previous update below that value.
                        val threshold = isShow.vLengths.toInt()-10
                        if(lastCastProgress<threshold && isShow.date.toInt()>=threshold){
                            activity.mViewModel.toastStr.value="准备播放下一集"
                            activity.mViewModel.changeNextSelection()
                        }
                    }
                    // This is stored after the threshold check, so the check compares against the
                    // previous update. Seeking back below the threshold re-arms it.
                    lastCastProgress = isShow.date.toInt()
                    activity.castControlView.setSbCast(
                        isShow.vLengths.toInt(),
                        isShow.date.toInt()
                    )
                }
            }

            10 -> {//显示隐藏解析视图
                val isShow = data as Boolean
                LogUtils.e("parserview:$isShow")
                when (isShow) {
                    true -> {
                        activity.videoController!!.showJiexi()
                    }
                    false -> {
                        activity.videoController!!.hideJiexi()
                    }
                }
            }
            11 -> {//需要重新加载布局
                // The player registered under "pip" in VideoViewManager is reused rather than a
                // new one being created.
                activity.videoView =
                    VideoViewManager.instance().get("pip") as AvVideoView  //重要代码，绑定VideoView
                PIPManager.getInstance().inPlay()  //重要代码，将当前VideoView添加到PIPManager，且置于播放状态
                activity.videoController =
                    AvVideoController(activity.videoView, activity)

                val gestureView = GestureView(activity)
                activity.videoController!!.addControlComponent(gestureView)

                // The controller is attached only after its gesture component has been added.
                activity.videoView.setVideoController(activity.videoController)

                activity.videoStartADView = VideoStartADView(activity.mContext!!)
                activity.videoPlayADView = VideoPlayADView(activity.mContext!!, activity.onPlayADListener)
                activity.videoView.setStartAdController(activity.videoStartADView)
                activity.videoView.setPlayAdController(activity.videoPlayADView)
                (activity.videoView).removefromparent()
                val fl_video_container =
                    activity.findViewById<FrameLayout>(R.id.fl_video_container)
                fl_video_container.addView(activity.videoView)
                activity.initCastView()
                activity.initListener()
                // When true, the new controller takes over the player's current states so its UI
                // matches the running player. The same flag is also passed to getVideoDetail.
                if (data as Boolean) {
                    activity.videoController!!.setPlayerState(activity.videoView.currentPlayerState)
                    activity.videoController!!.setPlayState(activity.videoView.currentPlayState)
                }
                activity.mViewModel.getVideoDetail(data)
            }

            12 -> {//释放播放器
                activity.videoView.release()
            }
            13 -> {//在播放器视图上延后执行
                // VideoDetailsRunnable with code 0 runs later through the player view's message
                // queue.
                activity.videoView.post(VideoDetailsRunnable(activity, 0))
            }
            14 -> {//显示或隐藏下载页
                activity.showHideDownload(data as Boolean)
            }
            15 -> {//显示或隐藏内容简介
                activity.showHideSummary(data as Boolean)
            }

            0 -> {//显示错误数据弹窗
                activity.showErrorDataDialog(data as Boolean)
            }
            else -> {//显示或隐藏选集
                // Every eventType not listed above, negative values included, ends up here and
                // treats the payload as the play-list visibility flag.
                activity.showHidePlayList(data as Boolean)
            }
        }

    }
}
