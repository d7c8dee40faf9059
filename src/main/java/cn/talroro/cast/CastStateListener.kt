package cn.talroro.cast

import cn.talroro.VideoDetailsActivity
import com.yanbo.lib_screen.manager.ClingManager

/**
 * What the TV reports while casting goes to the page's model: its state to castType, its length and
 * position to mCastUpdateBean (VideoDetailsObserver kinds 7 and 9).
 */
class CastStateListener(private val activity: VideoDetailsActivity) : ClingManager.CastListener {
    override fun onStateChanged(state: Int) {
        activity.mViewModel.castType.value = state
    }

    override fun onProgress(length: Int, position: Int) {
        activity.mViewModel.mCastUpdateBean.value = CastUpdateBean(length, position)
    }
}
