/*
 * Handles the two buttons of a CommentDialog: type 0 hides the keyboard and closes the dialog, and
 * any other type submits the trimmed comment text.
 */
package cn.talroro

import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.ToastUtils

class CommentDialogClickListener (private val dialog: CommentDialog,private val type:Int): View.OnClickListener{

    override fun onClick(v: View) {
        when(type){
            //关闭
            0 -> {
                dialog.closeSoftInput()
                dialog.dismiss()
            }

            //发送
            else-> {
                val text = dialog.findViewById<EditText>(R.id.etComment).text.trim().toString()

                // Whitespace-only input trims to empty, so it only shows a toast and leaves the
                // dialog open.
                if (text.isEmpty()){
                    ToastUtils.showShort("评论内容不能为空")
                }else{
                    dialog.dismiss()
                    dialog.closeSoftInput()
                    // If no submit listener is set, the text is discarded once the dialog closes.
                    dialog.onCommentSubmitClickListener?.onCommentSubmit(text)
                }
            }
        }

    }
}
