// Stand-in for the player fork's pre-roll ad view (xyz.doikki.videoplayer.ad.VideoPlayADView),
// which DKPlayer 3.3.7 does not have: a plain stand-in with no fill, working as VideoStartADView;
// startAd reports the ad finished to the listener given to the constructor, on the main looper.
package xyz.doikki.videoplayer.ad

import android.content.Context

class VideoPlayADView(context: Context, listener: VideoStartADView.OnFinishAdListener?) : VideoStartADView(context) {
    init {
        setOnFinishAdListener(listener)
    }
}
