/*
 * Dispatches film list clicks by type: 0 calls dealSelectAll, 1 shows the confirm dialog, and any
 * other value opens AddFilmActivity.
 */
package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View

class FilmListClickListener(
    val activity: FilmListActivity,
    val type: Int
) : View.OnClickListener {

  override  fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.mViewModel.dealSelectAll()
            }
            1 ->{
                activity.showConfirmDialog()
            }
            else ->{
                val intent =  Intent(activity.mContext,AddFilmActivity::class.java)
                // lists_id is passed as an empty string here, while the detail screen's edit
                // action passes detail_id.
                intent.putExtra("lists_id","")
                activity.startActivity(intent)
            }
        }
    }
}
