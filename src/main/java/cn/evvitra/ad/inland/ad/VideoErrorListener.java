/*
 * Handles a MediaPlayer error. It logs the what and extra codes, reports VideoErrorCode.UNKNOWN to
 * the ad listener whatever the cause, and destroys the video view.
 */
package cn.evvitra.ad.inland.ad;

import android.media.MediaPlayer;

import cn.evvitra.ad.inland.ad.view.video.BaseVideoView;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final BaseVideoView videoView;

    public VideoErrorListener(BaseVideoView baseVideoView) {
        this.videoView = baseVideoView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogEvvitra.e("EvvitraBaseVideoView onError()" + what + " extra=" + extra);
        if (videoView.adListener != null) {
            ((VideoAdCallback) videoView.adListener).onError(VideoErrorCode.UNKNOWN);
        }
        videoView.destroy();
        // Returning false tells MediaPlayer the error was not handled, so the player also calls
        // its completion listener.
        return false;
    }

}
