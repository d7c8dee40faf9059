/*
 * Handles taps on the like and reply buttons of a reply row under one comment. A like tap sends
 * the toggle through the fragment's view model, then at once updates comment_up and is_up on the
 * parent's sub list and refills the adapter. A reply tap opens a CommentDialog that replies to
 * that row's comment and user. Both need a login, or else the login flow starts.
 */
package cn.talroro

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.CommentBean

class CommentChildClickListener(private val fragment: VideoDiscussDetailFragment2, private val comment: CommentBean,
                                private val adapter: CommentChildAdapter) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (view!= null && view.id == R.id.tv_live) {
            if (AppConfig.isLogin()) {
                val childWanted = adapter.getItem(position) as CommentBean
                // Sends 1 to like a reply not yet liked and 0 to withdraw a like.
                fragment.mViewModel.commentUp(
                    childWanted.user_id,
                    childWanted.comment_id,
                    if (childWanted.is_up == 0) 1 else 0
                )
                if (childWanted.is_up == 0) {
                    val child = comment.sub!![position]
                    child.comment_up = child.comment_up + 1
                    comment.sub!![position].is_up = 1
                } else {
                    val child = comment.sub!![position]
                    child.comment_up = child.comment_up - 1
                    comment.sub!![position].is_up = 0
                }
                var subs = ArrayList<CommentBean>()
                // On page 0 only the first two replies are shown, e.g. five replies give a two-row
                // list; otherwise subs stays empty and the full sub list is used.
                if (comment.page == 0 && comment.sub?.size!! > 2) {
                    comment.sub?.subList(0, 2)?.let { subs.addAll(it) }
                }
                if (subs.size == 0) subs = comment.sub!!
                this.adapter.setNewData(subs)
            } else {
                AppConfig.toLogin(true)
            }
        }
        if (view != null && view.id == R.id.tv_hf) {
            if (AppConfig.isLogin()) {
                val childWanted = adapter.getItem(position) as CommentBean
                // A reply whose comment_id is "0" opens no dialog.
                if ("0" == childWanted.comment_id) return
                CommentDialog(fragment.mContext, "回复：${childWanted.comment_name}")
                    .setOnCommentSubmitClickListener { fragment.mViewModel.sendComment(it, childWanted.comment_id, childWanted.user_id) }.show()
            } else {
                AppConfig.toLogin()
            }
        }
    }
}
