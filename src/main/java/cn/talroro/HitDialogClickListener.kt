/*
 * Forwards the confirm button (kind 0) and the cancel button (any other kind) of a HitDialog to
 * its listener; when the listener is null the click does nothing.
 */
package cn.talroro

import android.view.View
import android.widget.EditText
import android.widget.TextView

class HitDialogClickListener(val dialog: HitDialog, val kind:Int):View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                if (dialog.findViewById<TextView>(
                        R.id.tvMessage
                    ).visibility == View.VISIBLE
                ) {
                    dialog.listener?.onOkClick(dialog)
                } else {
                    // When the message is hidden, both input fields are read before the callbacks
                    // run. Empty fields give empty strings, and onOkClick fires before onTz
                    // receives them.
                    val sec = dialog.findViewById<EditText>(R.id.editSec).text.toString()
                    val sec2 = dialog.findViewById<EditText>(R.id.editSec2).text.toString()
                    dialog.listener?.onOkClick(dialog)
                    dialog.listener?.onTz(dialog, sec, sec2)
                }
            }
            else -> dialog.listener?.onCancelClick(dialog)
        }
    }
}
