package cn.talroro

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.bean.CommentBean

/**
 * "查看全部回复" (tv_recomment_see) under a comment of VideoDiscussFragment opens its reply thread.
 */
class CommentItemChildClickListener(private val fragment: VideoDiscussFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (view?.id != R.id.tv_recomment_see) return
        val item = adapter.getItem(position) as CommentBean? ?: return
        fragment.mViewModel.showReCommentListFrag(item.comment_id)
    }
}
