/*
 * Runs a deferred task for the video detail screen. Type 0 shows the sniffing failure message and
 * the error view and sends feedback; any other type sets castType to 4 through postValue, which
 * can be called off the main thread.
 */
package cn.talroro

class VideoDetailsRunnable(private val activity: VideoDetailsActivity, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                activity.videoController!!.updateJiexiProgess("嗅探资源失败,请换来源或者联系客服解决！")
                activity.videoController!!.showPlayErrorView()
                activity.mViewModel.feedback(0, true, true)
            }

            else -> {
                activity.mViewModel.castType.postValue(4)
            }
        }
    }
}
