package cn.talroro.normal

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import cn.talroro.DMBean
import xyz.doikki.videoplayer.ad.VideoPlayADView
import xyz.doikki.videoplayer.ad.VideoStartADView
import xyz.doikki.videoplayer.player.VideoView

/**
 * The page's player: DKPlayer's VideoView with a danmaku layer above the picture and the start and
 * pre-roll ad views on top. The layers live in the player container, so they follow fullscreen.
 */
class AvVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs), VideoViewImpt {

    private val danmakuLayer = FrameLayout(context)
    private var danmakuList: List<DMBean> = emptyList()
    private var danmakuShownUpTo = 0L
    private var danmakuRow = 0

    /** Every half second shows the loaded danmaku whose time was passed since the last check. */
    private val danmakuTicker = object : Runnable {
        override fun run() {
            val now = currentPosition
            if (now < danmakuShownUpTo) danmakuShownUpTo = now
            for (bean in danmakuList) {
                if (danmakuLayer.visibility == View.VISIBLE && bean.v_time > danmakuShownUpTo && bean.v_time <= now) addDanmaku(bean.content, false)
            }
            danmakuShownUpTo = now
            postDelayed(this, 500)
        }
    }

    init {
        mPlayerContainer.addView(
            danmakuLayer,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun setStartAdController(view: VideoStartADView) = addOnTop(view)

    fun setPlayAdController(view: VideoPlayADView) = addOnTop(view)

    private fun addOnTop(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        mPlayerContainer.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /** Replaces the danmaku of the episode; they appear as playback reaches their time. */
    fun initDanmaku(list: List<DMBean>?) {
        danmakuList = list ?: emptyList()
        danmakuShownUpTo = currentPosition
        removeCallbacks(danmakuTicker)
        post(danmakuTicker)
    }

    /** Runs one line of text across the picture; the user's own lines are drawn in yellow. */
    fun addDanmaku(text: String, isSelf: Boolean) {
        val tv = TextView(context)
        tv.text = text
        tv.textSize = 14f
        tv.setSingleLine()
        tv.setTextColor(if (isSelf) Color.YELLOW else Color.WHITE)
        tv.setShadowLayer(2f, 1f, 1f, Color.BLACK)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.TOP or Gravity.START
        lp.topMargin = (danmakuRow++ % 4) * (tv.textSize * 1.6f).toInt()
        danmakuLayer.addView(tv, lp)
        val width = if (danmakuLayer.width > 0) danmakuLayer.width.toFloat() else 1080f
        val anim = TranslateAnimation(width, -width, 0f, 0f)
        anim.duration = 8000
        anim.interpolator = LinearInterpolator()
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                danmakuLayer.post { danmakuLayer.removeView(tv) }
            }
        })
        tv.startAnimation(anim)
    }

    override fun seekTo(pos: Long) {
        super.seekTo(pos)
        danmakuShownUpTo = pos
    }

    override fun showDanmaku() {
        danmakuLayer.visibility = View.VISIBLE
    }

    override fun hideDanmaku() {
        danmakuLayer.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (danmakuList.isNotEmpty()) {
            removeCallbacks(danmakuTicker)
            post(danmakuTicker)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(danmakuTicker)
        super.onDetachedFromWindow()
    }
}
