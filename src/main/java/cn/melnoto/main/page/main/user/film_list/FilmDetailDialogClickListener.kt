/*
 * Handles the two actions of the film settings dialog, and each one dismisses the dialog once it
 * has acted. Type 0 opens AddFilmActivity for the current list. Any other type calls delLists on
 * the view model.
 */
package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog

class FilmDetailDialogClickListener(
    val activity: FilmDetailsActivity,
   val dialog: AlertDialog,
    val type: Int
) : View.OnClickListener{
    override fun onClick(view: View) {
        when (type) {
            0 ->{
                activity.let {
                    val intent =  Intent(it.mContext,AddFilmActivity::class.java)
                    // detail_id is turned into a String, so the extra is read as text on the add
                    // screen.
                    intent.putExtra("lists_id",it.mViewModel.detail_id.toString())
                    it.startActivity(intent)
                    dialog.dismiss()
                }
            }
            else -> {
                activity.let {
                    it.mViewModel.delLists()
                    dialog.dismiss()
                }
            }
        }
    }
}
