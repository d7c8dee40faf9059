/*
 * Routes clicks from the video detail player's controls to the activity and its PlayerViewModel.
 * The view-click handler picks an action by view id. Some buttons call view-model actions such as
 * error feedback, source or episode changes, danmaku and casting. Others open selection dialogs
 * fed from view-model lists and indexes, each with a listener that hands the choice back to the
 * activity. The ad-finish callback moves mStartAd to state 3.
 */
package cn.talroro

import android.text.TextUtils
import android.view.View
import cn.talroro.normal.ControllerClickListener
import cn.talroro.normal.ControllerPlayClickListener
import com.blankj.utilcode.util.LogUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.util.ToastUtil
import xyz.doikki.videoplayer.ad.VideoStartADView

class VideoDetailsClickListener(private val activity: VideoDetailsActivity):
    ControllerClickListener,ControllerPlayClickListener, VideoStartADView.OnFinishAdListener{

    override fun onClick() {
        val adId = AppConfig.getAdId(28)
        if (!TextUtils.isEmpty(adId)) {
            val now = System.currentTimeMillis()
            if (now / 1000 > AppConfig.getConfigInfo()!!.free_time) {
                activity.mViewModel.mVodBean.value?.before_play_reset
            }

        }
    }

    /**
     * VideoDetailsObserver2 handles 3 in both of its non-zero type branches by starting playback
     * of mPlayUrl.
     */
    override fun onFinish() {
        activity.mViewModel.mStartAd.value = 3
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // Ids not listed here, and those with empty branches, do nothing.
        when (v.id) {

            R.id.btError ->
                activity.mViewModel.feedback(0, false, true)

            R.id.btReplay ->       //重新播放
                activity.mViewModel.changePlaySource(0)

            R.id.tv_av_hd -> activity.mViewModel.parseData()

            R.id.iv_av_back, R.id.iv_av_back1, R.id.iv_av_back2 -> {
                LogUtils.i("bds", "back===========")
                activity.onBackPressed()
            }

            R.id.imgTz, R.id.imgTzH -> {}

            R.id.iv_av_pip -> {
                // Picture-in-picture is requested only once the player is playing; before that a
                // toast asks the user to wait for the play address.
                if (activity.videoView.isPlaying) {
                    activity.requePer(PipPermissionCallback(activity))
                } else {
                    ToastUtil.show("等待播放地址获取完成在尝试。")
                }
            }
            R.id.iv_av_next ->    //下一集
                activity.mViewModel.changeNextSelection()

            //播放器选择器========================start
            R.id.tv_av_selected ->  //视频列表
                PlayListDialog(
                    activity,
                    activity.mViewModel.mUrlIndex,
                    activity.mViewModel.mPlayList,
                    PlayListSelectListener(activity)
                ).show()


            // With a known speed index the dialog marks that row and a SpeedSelectListener applies
            // the pick; with none it gets -1 and a SpeedResetListener.
            R.id.tv_av_speed ->      //速度选择
                if (activity.mViewModel.mSpeedIndex.value != null){
                    SpeedListDialog(activity, activity.mViewModel.mSpeedIndex.value!!.toInt(), SpeedSelectListener(activity)).show()
                }else{
                    SpeedListDialog(activity, -1, SpeedResetListener(activity)).show()
                }
            R.id.tvPlaySource ->     //资源选择
                PlaySourceDialogLandSpace(
                    activity,
                    activity.mViewModel.mPlaySourceIndex,
                    activity.mViewModel.mPlayFromList,
                    PlaySourceSelectListener(activity)
                ).show()

            //播放器选择器========================end

            //弹幕
            R.id.iv_av_danmaku -> {
                activity.mViewModel.switchDM()
            }

            //弹幕
            R.id.btn_pop_danmaku -> {
                // The button's tag must hold the typed danmaku text as a String; a null tag or a
                // tag of any other type throws.
                val inputStr = v.tag as String
                activity.mViewModel.sendDM(inputStr)
            }
            R.id.iv_av_miracast ->        //投放
                activity.mViewModel.showHideCastFragment(true)

            R.id.tvPayButton, R.id.tvEndPayButton, R.id.tvUpdateButton, R.id.tvEndUpdateButton -> {}
        }
    }
}
