/*
 * Dismisses the dialog given at construction on every click, whatever the mode.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View

import androidx.appcompat.app.AlertDialog

/**
 * 类说明: 窗口消失 监听
 */
class DialogDismissListener(private val dialog: AlertDialog, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
