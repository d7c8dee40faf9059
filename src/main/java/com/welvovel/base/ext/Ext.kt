package com.welvovel.base.ext

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Context.showToast(msg: String) {
    Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
}

fun Int.toPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Int.toIntPx(): Int = toPx().toInt()

/** Milliseconds as yyyy-MM-dd HH:mm. */
fun Long.toDateTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(this))

fun View.hideSoftInput() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.removefromparent() {
    (parent as? ViewGroup)?.removeView(this)
}
