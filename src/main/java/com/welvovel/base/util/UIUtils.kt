package com.welvovel.base.util

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

object UIUtils {
    fun getScreenWidthInPx(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    /** The drawable res tinted white (the unselected state of icons on dark headers). */
    fun changeDrawableColor(resources: Resources, res: Int): Drawable {
        val drawable = resources.getDrawable(res).mutate()
        drawable.setColorFilter(0xFFFFFFFF.toInt(), PorterDuff.Mode.SRC_ATOP)
        return drawable
    }
}
