// Stand-in for the player fork's start (opening) ad view (xyz.doikki.videoplayer.ad.VideoStartADView),
// which DKPlayer 3.3.7 does not have: a plain stand-in with no fill. startAd shows nothing and
// reports the ad finished on the main looper, so playback goes on.
package xyz.doikki.videoplayer.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

open class VideoStartADView(context: Context) : FrameLayout(context) {
    fun interface OnFinishAdListener {
        fun onFinish()
    }

    private var listener: OnFinishAdListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val finish = Runnable { listener?.onFinish() }

    init {
        visibility = View.GONE
    }

    fun setOnFinishAdListener(listener: OnFinishAdListener?) {
        this.listener = listener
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
