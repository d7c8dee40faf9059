package com.welvovel.base.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

object PlayerUtils {
    /** Status bar height in pixels, from the system dimension. */
    @JvmStatic
    fun getStatusBarHeightPortrait(context: Context): Double {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id).toDouble() else 0.0
    }

    @JvmStatic
    fun scanForActivity(context: Context?): Activity? = when (context) {
        null -> null
        is Activity -> context
        is ContextWrapper -> scanForActivity(context.baseContext)
        else -> null
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from one hour on. */
    @JvmStatic
    fun stringForTime(timeMs: Int): String {
        val total = timeMs / 1000
        val s = total % 60
        val m = total / 60 % 60
        val h = total / 3600
        return if (h > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
        else String.format(Locale.getDefault(), "%02d:%02d", m, s)
    }
}
