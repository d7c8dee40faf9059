package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * Bottom input for a comment, reply or danmaku line; the send button hands the trimmed text to
 * onCommentSubmitClickListener (empty text is refused by CommentDialogClickListener).
 */
open class CommentDialog(context: Context, private val hint: String = "") : Dialog(context, R.style.DefaultDialogStyle) {
    var onCommentSubmitClickListener: OnCommentSubmitClickListener? = null

    fun interface OnCommentSubmitClickListener {
        fun onCommentSubmit(text: String)
    }

    init {
        setContentView(R.layout.dialog_comment)
    }

    fun setOnCommentSubmitClickListener(listener: OnCommentSubmitClickListener): CommentDialog {
        onCommentSubmitClickListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        if (hint.isNotEmpty()) findViewById<EditText>(R.id.etComment).hint = hint
        findViewById<TextView>(R.id.tv_close).setOnClickListener(CommentDialogClickListener(this, 0))
        findViewById<TextView>(R.id.tv_send).setOnClickListener(CommentDialogClickListener(this, 1))
    }

    fun closeSoftInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etComment).windowToken, 0)
    }
}
