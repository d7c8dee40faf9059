package cn.melnoto.main.page.main.found.book.novel

import android.app.Activity
import android.view.WindowManager

/** Window brightness of the reader: a bar progress (0..100) or the system's own. */
object BrightUtil {
    fun setBrightness(activity: Activity, bright: Float) {
        val attributes = activity.window.attributes
        attributes.screenBrightness = bright
        activity.window.attributes = attributes
    }

    /** Progress 0..100 as a window brightness; 0 still leaves the screen readable. */
    fun progressToBright(progress: Int): Float = progress.coerceIn(1, 100) / 100f

    fun followSystemBright(activity: Activity) =
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
}
