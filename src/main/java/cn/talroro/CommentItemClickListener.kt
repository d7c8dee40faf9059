package cn.talroro

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.CommentBean

/**
 * A tap on a comment of VideoDiscussFragment replies to it ("回复：name"); system lines (comment_id
 * "0") take no reply. Signed-out users go to login.
 */
class CommentItemClickListener(private val fragment: VideoDiscussFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adapter.getItem(position) as CommentBean? ?: return
        if ("0" == item.comment_id) return
        if (!AppConfig.isLogin()) {
            AppConfig.toLogin()
            return
        }
        CommentDialog(fragment.mContext, "回复：${item.comment_name}")
            .setOnCommentSubmitClickListener { fragment.mViewModel.sendComment(it, item.comment_id) }
            .show()
    }
}
