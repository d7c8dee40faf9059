package cn.talroro

/**
 * Runs once the overlay permission is granted: hands the playing video to the floating player.
 */
class PipPermissionCallback(private val activity: VideoDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.mViewModel.startPIP((activity.videoController?.percentage ?: 0f).toString())
    }
}
