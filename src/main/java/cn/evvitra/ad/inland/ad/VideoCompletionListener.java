/*
 * Handles the end of a video. It logs the end position in whole seconds and tells the ad listener
 * the video ended. It destroys the view unless the player loops, and marks the view completed.
 */
package cn.evvitra.ad.inland.ad;

import android.media.MediaPlayer;

import cn.evvitra.ad.inland.ad.view.video.BaseVideoView;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 播放完成回调
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BaseVideoView videoView;

    public VideoCompletionListener(BaseVideoView baseVideoView) {
        this.videoView = baseVideoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        long currentPosition = videoView.mediaPlayer.getCurrentPosition();
        // The position is in milliseconds and rounded to seconds; for example, 15499 ms logs 15
        // and 15500 ms logs 16.
        LogEvvitra.e("EvvitraBaseVideoView onCompletion() onAdVideoEnd=" + Math.round(((float) currentPosition) / 1000f));
        // adListener is cast to VideoAdCallback, so any listener set here must implement that
        // interface.
        if (videoView.adListener != null) {
            ((VideoAdCallback) videoView.adListener).onVideoEnd();
        }
        // Only a non-looping player leads to destroy; completed is set in both cases, after
        // destroy.
        if (!mp.isLooping()) {
            videoView.destroy();
        }
        videoView.completed = true;
    }

}
