/*
 * Handles clicks on ComfirmDialogFragment's two buttons. Index 0 (NONE) reports tv_enter and any
 * other index reports tv_cancel, both with null extras, and then the dialog is dismissed.
 */
package com.welvovel.base.ui

import android.view.View
import com.welvovel.base.R

class ConfirmClickListener(val fragment: ComfirmDialogFragment, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            ComfirmDialogFragment.NONE -> {
                fragment.childClickListener?.onClick(R.id.tv_enter, null, null)
                fragment.dismiss()
            }
            else -> {
                fragment.childClickListener?.onClick(R.id.tv_cancel, null, null)
                fragment.dismiss()
            }
        }
    }
}
