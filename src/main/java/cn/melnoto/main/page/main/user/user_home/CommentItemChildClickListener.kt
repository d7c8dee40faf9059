/*
 * Handles taps on child views of comment list rows, with the behaviour chosen by the kind passed
 * in. In every kind, a tap on the video area opens playback for the row's vod_id. Kinds other than
 * 0 also let the more icon open a bottom dialog whose delete and cancel buttons get their own
 * listeners. Rows are read back through fragment.adapter by position, not through the adapter
 * argument.
 */
package cn.melnoto.main.page.main.user.user_home

import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.film_list.DialogDismissListener
import com.chad.library.adapter.base.BaseQuickAdapter
import home.ui.handlers.AdDialogClickListener

/**
 * 我的评论、评论列表Item点击事件
 */
class CommentItemChildClickListener(val fragment: MyCommentFragment, val kind : Int) : BaseQuickAdapter.OnItemChildClickListener{
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(kind){
            0 -> {
                if (view.id == R.id.ll_video) {
                    fragment.adapter?.getItem(position)?.vod_id?.let { PlayerActivityConfig.startBySearchResult(it) }

                }
            }
            else -> {
                if (view.id == R.id.img_more) {
                    val commentId = fragment.adapter?.getItem(position)?.comment_id
                    // Without a comment_id there is nothing to pass to the delete listener, so no
                    // dialog is built.
                    if (commentId != null) {
                        //删除评论
                        val dialog = AlertDialog.Builder(fragment.mContext, R.style.DefaultDialogStyle).create()
                        fragment.popFromBottom(dialog)
                        val view = View.inflate(fragment.mContext, R.layout.dialog_del_comment, null)
                        dialog.setView(view)
                        view.findViewById<View>(R.id.tv_del).setOnClickListener(AdDialogClickListener(fragment, commentId, dialog, 5))
                        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(DialogDismissListener(dialog,5))
                        dialog.show()
                    }
                }else if(view.id == R.id.ll_video){
                    fragment.adapter?.getItem(position)?.vod_id?.let { PlayerActivityConfig.startBySearchResult(it) }

                }
            }
        }
    }
}
