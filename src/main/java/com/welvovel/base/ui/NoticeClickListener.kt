/*
 * Handles clicks for NoticeDialogFragment. Index 0 reports tv_enter to childClickListener and any
 * other index reports the tv_cancel id, and both then dismiss the dialog.
 */
package com.welvovel.base.ui

import android.view.View
import com.welvovel.base.R

class NoticeClickListener(val fragment: NoticeDialogFragment, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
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
