/*
 * Shows a cancelable, centered notice dialog 240 units wide. instance() fills three mutable
 * fields, and onActivityCreated later copies them into the title, enter and content views, so the
 * fields must be set before the views are created. Clicks on the enter and content views go
 * through NoticeClickListener, which reports an id and dismisses.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.welvovel.base.R
import com.welvovel.base.ext.toPx

class NoticeDialogFragment : AbsDialogFragment() {


    /**
     * These are plain vars rather than arguments, so they start empty whenever the fragment is
     * created without instance().
     */
    var positiveText = ""
    var cancelText = ""
    var title = ""

    override fun isCancelableDialog(): Boolean {
        return true
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_confirm2
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvEnter = findViewById<TextView>(R.id.tv_enter)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvTitle?.text = title
        tvEnter?.text = positiveText
        // The content view shows cancelText, and a click on it reports the tv_cancel id.
        tvContent?.text = cancelText
        if (title.isEmpty()) {
            tvTitle?.visibility = View.GONE
        }


        tvEnter?.setOnClickListener(NoticeClickListener(this, 0))
        tvContent?.setOnClickListener(NoticeClickListener(this, 1))
    }


    override fun setWindowAttributes(window: Window?) {
        val layoutParams = window!!.attributes
        layoutParams.width = 240.toPx().toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams

    }

    companion object {
        /**
         * The title defaults to empty, which hides the title view; e.g. instance("OK", "Saved")
         * shows only the content and the button.
         */
        fun instance(positiveText1: String, cancelText1: String, title1: String = ""): NoticeDialogFragment {
            val dialog = NoticeDialogFragment()
            dialog.positiveText = positiveText1
            dialog.cancelText = cancelText1
            dialog.title = title1
            return dialog
        }
    }
}
