/*
 * Closes the Dialog held in a shared Ref.ObjectRef when the view is clicked, reading the ref at
 * click time so the dialog can be assigned after the listener is created.
 */
package cn.melnoto.main.page.main

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class DismissDialogClickListener(private val dialogRef: Ref.ObjectRef<*>,
                                 private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                (dialogRef.element as Dialog).dismiss()
            }
            else -> {
                (dialogRef.element!! as Dialog).dismiss()
            }
        }
    }

}
