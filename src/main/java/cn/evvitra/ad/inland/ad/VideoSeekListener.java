/*
 * Restarts playback after a seek finishes, but only when the view is set to autoplay and is not
 * paused. It starts the player, then updates the view's own playback and play-state tracking.
 */
package cn.evvitra.ad.inland.ad;

import android.media.MediaPlayer;

import cn.evvitra.ad.inland.ad.view.video.BaseVideoView;
import cn.melnoto.main.page.main.found.book.comics.CommonUtils;

/**
 * 播放操作完成时触发 onSeekComplete 事件
 */
public final class VideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final BaseVideoView videoView;

    public VideoSeekListener(BaseVideoView baseVideoView) {
        this.videoView = baseVideoView;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        // The last argument is the negated pause flag, so the log shows the same value the next
        // condition tests.
        CommonUtils.appendAndLog(new StringBuilder("EvvitraBaseVideoView onSeekComplete isAutoPlay=").append(videoView.autoPlay).append(" !isPaused="), !videoView.paused);
        if (videoView.autoPlay && !videoView.paused) {
            // Only the player start is null-checked; startPlayback and updatePlayState run even
            // when the player is null.
            if (videoView.mediaPlayer != null) {
                videoView.mediaPlayer.start();
            }
            BaseVideoView.startPlayback(videoView);
            BaseVideoView.updatePlayState(videoView);
        }
    }

}
