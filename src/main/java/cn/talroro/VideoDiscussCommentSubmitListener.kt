package cn.talroro

/**
 * A reply typed in the reply-thread page: posted under the thread's comment, then the thread
 * reloads (VideoDiscussDetailViewModel.mCommentRefresh).
 */
class VideoDiscussCommentSubmitListener(private val fragment: VideoDiscussDetailFragment) : CommentDialog.OnCommentSubmitClickListener {
    override fun onCommentSubmit(text: String) {
        fragment.mViewModel.sendComment(text)
    }
}
