/*
 * Base DialogFragment that builds its own Dialog in onCreateDialog. It inflates the subclass
 * layout into mRootView, wraps it in a Dialog with the subclass style, applies the cancel policy
 * to both the fragment and the dialog, and then lets the subclass adjust the window. mRootView is
 * set only there, so getRootView and findViewById must not be called earlier.
 */
package com.welvovel.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

abstract class AbsDialogFragment : DialogFragment() {
    var mContext: Context? = null
        protected set
    lateinit var mRootView: View

    var childClickListener: OnChildViewClickListener? = null

    interface OnChildViewClickListener {
        fun onClick(childId: Int, view: Any?, values: Any?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // get() is called immediately, so mContext holds the activity strongly. It is null when
        // the fragment is not attached, and the Dialog constructor below then throws.
        mContext = WeakReference(activity).get()

        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)

        val dialog = Dialog(mContext!!, getDialogStyle())
        dialog.setContentView(getRootView())
        // The fragment flag is only ever switched off here, never back on.
        if (!isCancelableDialog()) isCancelable = false
        dialog.setCancelable(isCancelableDialog())
        dialog.setCanceledOnTouchOutside(isCancelableDialog())
        val window = dialog.window
        setWindowAttributes(window)
        return dialog
    }

    abstract fun getLayoutId(): Int

    abstract fun isCancelableDialog(): Boolean

    abstract fun getDialogStyle(): Int

    abstract fun setWindowAttributes(window: Window?)

    fun setOnChildClickListener(listener: OnChildViewClickListener) {
        childClickListener = listener
    }

    fun getRootView(): View {
        return mRootView
    }

    fun <T : View> findViewById(id: Int): T? {
        // Returns null when the id is absent. Before onCreateDialog, reading mRootView throws
        // instead.
        return if (getRootView() != null) getRootView().findViewById<T>(id) else null
    }

}
