/*
 * Routes clicks on the film detail screen by type. Types 0 and 1 both call the view model's dz,
 * and types 2 and 3 both call sc. Type 4 opens a settings dialog. Type 5 and any other value call
 * shape on the activity.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.melnoto.main.R

class FilmDetailClickListener(
    val activity: FilmDetailsActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.let {
                    it.mViewModel.dz()
                }
            }
            1 -> {
                activity.let {
                    it.mViewModel.dz()
                }
            }
            2 -> {
                activity.let {
                    it.mViewModel.sc()
                }
            }
            3 -> {
                activity.let {
                    it.mViewModel.sc()
                }
            }
            4 ->{
                activity.let {
                    // The dialog is built from dialog_film_setting. The edit and delete buttons
                    // get FilmDetailDialogClickListener with types 0 and 1, which holds the dialog
                    // so it can dismiss it. The quit button gets DialogDismissListener with type
                    // 2. popFromBottom is applied to the dialog before its view is set and before
                    // it is shown.
                    val dialog = AlertDialog.Builder(it,R.style.DefaultDialogStyle).create()
                    it.popFromBottom(dialog)
                    val view = View.inflate(it, R.layout.dialog_film_setting, null)
                    dialog.setView(view)
                    view.findViewById<View>(R.id.tv_edit).setOnClickListener(FilmDetailDialogClickListener(it, dialog, 0))
                    view.findViewById<View>(R.id.tv_del).setOnClickListener(FilmDetailDialogClickListener(it, dialog,1))
                    view.findViewById<View>(R.id.tv_quit).setOnClickListener(DialogDismissListener(dialog,2))
                    dialog.show()
                }
            }

            5 -> {
                activity.let {
                    it.shape()
                }
            }
            else ->{
                activity.let {
                    it.shape()
                }
            }
        }
    }
}
