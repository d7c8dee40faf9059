package cn.talroro.localvideo

import androidx.lifecycle.Observer

class LocalPlayerObserver(activity: LocalPlayerActivity, index: Int) :
    Observer<Any?> {
    val activity: LocalPlayerActivity = activity
    val index: Int = index
    override fun onChanged(t: Any?) {
        // zero sets the title, 1 starts playback, and anything else is cast to an Int speed index.
        // A wrong type throws.
        when (index) {
            LocalPlayerActivity.zero -> {
                val param: String = t as String
                activity.controller.setTitle(param)
            }
            1 -> {
                val param: String = t as String
                activity.startPlay(param)
            }
            else -> {
                val param: Int = t as Int
                activity.controller.setSpeed(param)
            }
        }
    }
}
