package listener

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch handling shared by the horizontal lists inside the home page: while a finger is down on
 * such a list, the enclosing list or pager does not take the gesture.
 */
object NestedListTouch {
    @SuppressLint("ClickableViewAccessibility")
    @JvmField
    val touchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent?.requestDisallowInterceptTouchEvent(true)
            else -> v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        false
    }
}
