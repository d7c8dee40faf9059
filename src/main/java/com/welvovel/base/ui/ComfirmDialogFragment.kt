/*
 * Shows a cancelable, centered confirm dialog whose title, confirm text and cancel text come from
 * the constructor. After the base onActivityCreated it fills the views and attaches
 * ConfirmClickListener with index 0 for confirm and 1 for cancel. Each click reports a view id to
 * childClickListener and then dismisses the dialog.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.welvovel.base.R
import com.welvovel.base.ext.toPx

class ComfirmDialogFragment(var positiveText: String, var cancelText: String, var title: String = "") :
    AbsDialogFragment() {


    companion object {
        /**
         * NONE is 0, which ConfirmClickListener matches as the confirm index.
         */
        const val NONE = 0

    }


    override fun isCancelableDialog(): Boolean {
        return true
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_confirm
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvEnter = findViewById<TextView>(R.id.tv_enter)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvTitle?.text = title
        tvEnter?.text = positiveText
        tvCancel?.text = cancelText
        // An empty title, the default, hides the title view entirely.
        if (title.isEmpty()) {
            tvTitle?.visibility = View.GONE
        }




        tvEnter?.setOnClickListener(ConfirmClickListener(this, 0))
        tvCancel?.setOnClickListener(ConfirmClickListener(this, 1))
    }


    override fun setWindowAttributes(window: Window?) {
        val layoutParams = window!!.attributes
        // Only width and gravity change; the height stays as the window attributes already have
        // it.
        layoutParams.width = 320.toPx().toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams

    }
}
