package cn.talroro

import android.content.Context

/**
 * Input for a reply in the reply-thread page of video [vodId]; the text goes to [listener], which
 * posts it under the thread's comment.
 */
class DiscussDialog(context: Context, val vodId: Int, listener: OnCommentSubmitClickListener) : CommentDialog(context) {
    init {
        onCommentSubmitClickListener = listener
    }
}
