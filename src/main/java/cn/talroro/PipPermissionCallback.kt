package cn.talroro

/**
 * Runs once the overlay permission is granted: hands the playing video to the floating player and
 * closes the page (the float window opens it again).
 */
class PipPermissionCallback(private val activity: VideoDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.mViewModel.curProgressHistory = activity.videoView.currentPosition
        activity.mViewModel.startPIP((activity.videoController?.percentage ?: 0f).toString())
        if (activity.mViewModel.pipManager.isStartFloatWindow) activity.finish()
    }
}
