/*
 * Routes observed values into the player: mode 0 sets the controller title, and any other mode
 * starts playback.
 */
package app.live

import cn.talroro.live.LivePlayerActivity

class LiveActivityObserver(@JvmField val activity: LivePlayerActivity, @JvmField val mode: Int) :
    androidx.lifecycle.Observer<Any?> {

    override fun onChanged(videoInfo: Any?) {
        when (mode) {
            0 -> activity.controller.setTitle(videoInfo as String?)
            else -> {
                activity.startPlay(videoInfo as String)
                // Shown source is one-based, so currentIndex 0 gives 1.
                activity.controller.setSource(activity.mViewModel.currentIndex + 1)
            }
        }


    }
}
