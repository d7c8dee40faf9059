package cn.talroro.localvideo

import androidx.lifecycle.Observer

class LocalPlayerObserver(activity: LocalPlayerActivity, index: Int) :
    Observer<Any?> {
    val activity: LocalPlayerActivity = activity
    val index: Int = index
    override fun onChanged(t: Any?) {
        // KIND_TITLE sets the title, 1 starts playback, and anything else is cast to an Int speed index.
        // A wrong type throws.
        when (index) {
            LocalPlayerActivity.KIND_TITLE -> {
                activity.controller.setTitle(t as String)
            }
            1 -> {
                activity.startPlay(t as String)
            }
            else -> {
                activity.controller.setSpeed(t as Int)
            }
        }
    }
}
