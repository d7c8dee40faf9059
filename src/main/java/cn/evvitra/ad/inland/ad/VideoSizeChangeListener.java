/*
 * Resizes the view's video layout when the player reports new video dimensions. This happens only
 * if the view already holds a known size that differs from the reported one.
 */
package cn.evvitra.ad.inland.ad;

import android.media.MediaPlayer;

import cn.evvitra.ad.inland.ad.view.video.BaseVideoView;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 当视频的尺寸改变的时候触发监听
 */
public final class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final BaseVideoView videoView;

    public VideoSizeChangeListener(BaseVideoView evvitraBaseVideoView) {
        this.videoView = evvitraBaseVideoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogEvvitra.e("EvvitraBaseVideoView onVideoSizeChanged() mVideoWidth=" + BaseVideoView.getVideoWidth(videoView) + " width=" + width + "mVideoHeight = " + BaseVideoView.getVideoHeight(videoView) + " height=" + height);
        // Both stored sizes must be positive. For example, stored 640x360 with a report of
        // 1280x720 resizes the layout. A report of 640x360 does nothing, and so does any report
        // while a stored size is still 0.
        if (BaseVideoView.getVideoWidth(videoView) > 0 && BaseVideoView.getVideoHeight(videoView) > 0 && (width != BaseVideoView.getVideoWidth(videoView) || height != BaseVideoView.getVideoHeight(videoView))) {
            LogEvvitra.e("EvvitraBaseVideoView onVideoSizeChanged() requestLayout=");
            // The new size is read back from the player, not taken from the width and height
            // parameters.
            BaseVideoView.setVideoWidth(videoView, mp.getVideoWidth());
            BaseVideoView.setVideoHeight(videoView, mp.getVideoHeight());
            BaseVideoView.getVideoLayout(videoView).setSize(BaseVideoView.getVideoWidth(videoView), BaseVideoView.getVideoHeight(videoView));
            // requestLayout after setSize makes the layout measure again with the new size.
            BaseVideoView.getVideoLayout(videoView).requestLayout();
        }
    }

}
