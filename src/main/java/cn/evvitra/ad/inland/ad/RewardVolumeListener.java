/*
 * Keeps a reward video activity's mute state in step with its volume control. Each toggle records
 * the new state on the activity, then mutes or unmutes playback.
 */
package cn.evvitra.ad.inland.ad;

import cn.evvitra.ad.inland.ad.reward.EvvitraRewardVideoViewActivity;
import cn.evvitra.ad.inland.ad.view.video.VolumeControlView;

//激励视频静音切换监听

public final class RewardVolumeListener implements VolumeControlView.VolumeChangeListener {
    public final EvvitraRewardVideoViewActivity activity;

    public RewardVolumeListener(EvvitraRewardVideoViewActivity evvitraRewardVideoViewActivity) {
        this.activity = evvitraRewardVideoViewActivity;
    }

    @Override
    public final void onMuteChanged(boolean mute) {

        // The flag is written first, so it already holds the new value when mute() or unmute()
        // runs.
        activity.muted = mute;
        if (mute) {
            activity.mute();
        } else {
            activity.unmute();
        }
    }
}
