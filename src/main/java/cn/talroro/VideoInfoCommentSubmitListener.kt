package cn.talroro

/**
 * Text typed under the player (tv_senddm) is sent as a danmaku line.
 */
class VideoInfoCommentSubmitListener(private val fragment: VideoInfoFragment) : CommentDialog.OnCommentSubmitClickListener {
    override fun onCommentSubmit(text: String) {
        fragment.mViewModel.sendDM(text)
    }
}
