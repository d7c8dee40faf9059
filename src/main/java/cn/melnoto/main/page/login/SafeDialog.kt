package cn.melnoto.main.page.login

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import cn.melnoto.main.R

/** The privacy consent asked on start: sure accepts, cancel refuses. */
class SafeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var listener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun cancel()

        fun sure()
    }

    fun setListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_safe)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
