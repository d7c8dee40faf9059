/*
 * Reacts to PlayerViewModel LiveData changes on the video detail screen, and type chooses which
 * value is handled. Type 0 takes a resolved play URL and chooses between a source-level ad, a
 * start ad, direct playback or casting. Type 1 drives the ad view through states 1 to 4, and state
 * 3 clears the ad flags and plays mPlayUrl. Any other type shows a start-view ad on 1 and resumes
 * playback on 3 or 4.
 */
package cn.talroro

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.welvovel.base.AppConfig

class VideoDetailsObserver2(
    private val activity: VideoDetailsActivity,
    private val viewModel: PlayerViewModel,
    private val type: Int
) : Observer<Any?> {

    /**
     * This constructor fixes type to 0, the branch that handles play URLs.
     */
    constructor(viewModel: PlayerViewModel, activity: VideoDetailsActivity) : this(activity, viewModel, 0)

    @Suppress( "UNCHECKED_CAST")
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                val url = it as String
                if (!TextUtils.isEmpty(url)) {
                    // A source whose player_info asks for an ad stops here and only raises
                    // mShowFromPlayAd.
                    if (viewModel.mPlayFrom.player_info!!.player_ad == 1){
                        viewModel.mShowFromPlayAd.value = 1
                        return
                    }
                    val adView = activity.videoPlayADView
                    if (adView.visibility == View.VISIBLE){
                        activity.videoPlayADView.stopAd()
                    }
                }
                // A castType of 0 or -1 means local playback; any other value sends the URL to
                // casting.
                if (activity.mViewModel.castType.value == 0 || activity.mViewModel.castType.value == -1){
                    activity.videoController!!.hideJiexi()
                    val ad = AppConfig.getAdData(3)
                    val now = System.currentTimeMillis()
                    // Ad slot 3 counts only when it is enabled and has positive seconds. Inside
                    // the free period, e.g. now 900 s against a free_time of 1000, playback starts
                    // at once; otherwise mStartAd is set to 1 while before_play_reset is 0.
                    if (ad != null && ad.seconds > 0 && ad.status == 1 ) {
                        if (now/1000 <= AppConfig.getConfigInfo()!!.free_time) {//免广告时间内
                            activity.startPlay(url)
                            activity.mViewModel.initDM()
                            return
                        }
                        if (viewModel.mVodBean.value?.before_play_reset == 0) {
                            viewModel.mStartAd.value = 1
                        }else{
                            activity.startPlay(url)
                            activity.mViewModel.initDM()
                        }
                    } else {
                        activity.startPlay(url)
                        activity.mViewModel.initDM()
                    }
                }else{
                    activity.startCast(url)
                }
            }

            1 -> {
                when (it as Int?) {
                    1 -> {
                        activity.videoPlayADView.startAd()
                    }

                    2 -> {

                    }

                    3 -> {
                        //播放广告结束
                        if (viewModel.mPlaySourceIndex != -1){
                            // Clearing player_ad on both the listed source and the current one,
                            // and setting before_play_reset to 1, keeps the next URL change from
                            // showing the ad again.
                            viewModel.mPlayFromList[viewModel.mPlaySourceIndex].player_info!!.player_ad = 0
                        }
                        viewModel.mPlayFrom.player_info!!.player_ad = 0
                        activity.videoPlayADView.stopAd()
                        viewModel.mVodBean.value?.before_play_reset=1
                        activity.startPlay(viewModel.mPlayUrl.value as String)
                        activity.mViewModel.initDM()
                    }

                    4 -> {

                        activity.videoPlayADView.stopAd()
                    }

                }
            }

            else -> {
                when (it as Int?) {
                    1 ->  activity.getStartViewAd()

                    2 -> {

                    }

                    3 -> {
                        // Playback is skipped once the activity is finishing.
                        if (!activity.isFinishing) {
                            activity.startPlay(viewModel.mPlayUrl.value.toString())
                            activity.mViewModel.initDM()
                        }
                    }
                    4 -> {
                        if (activity.handelIng) {
                            activity.startPlay(viewModel.mPlayUrl.value.toString())
                            activity.mViewModel.initDM()
                        }
                    }
                }
            }
        }
    }
}
