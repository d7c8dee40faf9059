package cn.talroro.cast

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.talroro.R
import com.yanbo.lib_screen.manager.ClingManager

/**
 * Bar shown over the player while casting: play/pause of the TV, the TV's name and progress, and
 * "退出投屏", which disconnects (local play then resumes).
 */
class CastControlView(context: Context) : LinearLayout(context) {
    val ivPlay = ImageView(context)
    val tvTitle = TextView(context)
    val sbCast = SeekBar(context)
    val tvExit = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.color.av_bg_translucent)
        tvTitle.setTextColor(resources.getColor(R.color.white))
        tvExit.setTextColor(resources.getColor(R.color.white))
        tvExit.text = "退出投屏"
        sbCast.isEnabled = false
        addView(ivPlay, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(sbCast, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvExit, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        ivPlay.setOnClickListener { ClingManager.getInstance().togglePlay() }
        tvExit.setOnClickListener { ClingManager.getInstance().stop() }
    }

    fun setImageResource(res: Int) = ivPlay.setImageResource(res)

    fun setTvTitle(title: String) {
        tvTitle.text = title
    }

    fun setSbCast(length: Int, position: Int) {
        sbCast.max = length
        sbCast.progress = position
    }
}
