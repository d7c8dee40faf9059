package cn.talroro.cast

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * Bar shown over the player while casting: play/pause icon, TV name and the TV's progress.
 */
class CastControlView(context: Context) : LinearLayout(context) {
    val ivPlay = ImageView(context)
    val tvTitle = TextView(context)
    val sbCast = SeekBar(context)

    init {
        orientation = HORIZONTAL
        addView(ivPlay, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(sbCast, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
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
