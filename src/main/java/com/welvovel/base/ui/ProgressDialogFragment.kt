/*
 * Shows a centered 100 by 100 loading dialog whose message comes from a string resource. The
 * custom show() stores the resource id and the cancelable flag, then calls the standard show()
 * under a fixed tag. onViewCreated reads the id later and falls back to R.string.loading when none
 * was set.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.welvovel.base.R
import com.welvovel.base.ext.toIntPx

class ProgressDialogFragment : AbsDialogFragment() {


    /**
     * This stays null until show() sets it, and in that case the message is R.string.loading.
     */
    var messageResId: Int? = null

    override fun isCancelableDialog(): Boolean {
        return true
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_progress_dialog
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment view exists by now because onViewCreated runs after it is created.
        val tvMessage = this.view!!.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: R.string.loading)
    }

    override fun setWindowAttributes(window: Window?) {
        val layoutParams = window!!.attributes
        layoutParams.width = 100.toIntPx()
        layoutParams.height = 100.toIntPx()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams

    }

    /**
     * setCancelable runs before the dialog is shown so the flag is in place when it appears;
     * isCancelable defaults to false.
     */
    fun show(fragmentManager: FragmentManager, @StringRes messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        setCancelable(isCancelable)
        show(fragmentManager, "progressDialogFragment")
    }


    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }
}
