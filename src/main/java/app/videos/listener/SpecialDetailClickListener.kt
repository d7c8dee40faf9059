/*
 * Handles the two buttons of the special-detail screen: kind 0 closes the activity, and any other
 * kind passes collageId to the view model's toCollage.
 */
package app.videos.listener

import android.view.View
import cn.melnoto.main.page.videos.zp.SpecialDetailActivity

class SpecialDetailClickListener(
    val activity: SpecialDetailActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.finish()
            }
            else -> {
                // SpecialDetailObserver sets collageId once the details load, so a tap before that
                // sends whatever value it held.
                activity.mViewModel.toCollage(activity.collageId)
            }
        }
    }
}
