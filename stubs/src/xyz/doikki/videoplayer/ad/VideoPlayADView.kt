// Stand-in for the player fork's pre-roll ad view (xyz.doikki.videoplayer.ad.VideoPlayADView),
// which DKPlayer 3.3.7 does not have: a plain stand-in with no fill. It stays hidden; startAd
// reports the ad finished to the listener given to the constructor, on the main looper.
package xyz.doikki.videoplayer.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

class VideoPlayADView(context: Context, private val listener: VideoStartADView.OnFinishAdListener?) :
    FrameLayout(context) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val finish = Runnable { listener?.onFinish() }

    init {
        visibility = View.GONE
    }

    fun startAd() {
        mainHandler.removeCallbacks(finish)
        mainHandler.post(finish)
    }

    fun stopAd() {
        mainHandler.removeCallbacks(finish)
        visibility = View.GONE
    }
}
