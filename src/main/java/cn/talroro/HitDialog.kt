package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

/**
 * Prompt with OK / cancel: shows [message] when given, otherwise the two seconds fields (start
 * and end skip) whose text goes to listener.onTz on OK.
 */
class HitDialog(context: Context, private val message: String? = null) : Dialog(context, R.style.DefaultDialogStyle) {
    var listener: OnHitListener? = null

    interface OnHitListener {
        fun onOkClick(dialog: HitDialog)
        fun onTz(dialog: HitDialog, sec: String, sec2: String)
        fun onCancelClick(dialog: HitDialog)
    }

    init {
        setContentView(R.layout.dialog_hit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvMessage = findViewById<TextView>(R.id.tvMessage)
        if (message.isNullOrEmpty()) {
            tvMessage.visibility = View.GONE
            findViewById<View>(R.id.ll_sec).visibility = View.VISIBLE
        } else {
            tvMessage.text = message
            tvMessage.visibility = View.VISIBLE
            findViewById<View>(R.id.ll_sec).visibility = View.GONE
        }
        findViewById<View>(R.id.tv_enter).setOnClickListener(HitDialogClickListener(this, 0))
        findViewById<View>(R.id.tv_cancel).setOnClickListener(HitDialogClickListener(this, 1))
    }
}
