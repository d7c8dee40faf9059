/*
 * Handles clicks inside detail-screen dialogs. Mode 0 runs fragment action 6 and closes the
 * dialog. Any other mode calls showHint, clears the video's update_tip, hides iv_hint and then
 * closes the dialog.
 */
package cn.talroro

import android.app.Dialog
import android.view.View
import android.widget.ImageView

class VideoDetailDialogClickListener(
    private val fragment: VideoDetailFragment,
    private val dialog: Dialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                fragment.performAction(6)
                dialog.dismiss()
            }
            else -> {
                fragment.mViewModel.showHint()
                fragment.mViewModel.mVodBean.value?.update_tip = 0
                fragment.view!!.findViewById<ImageView>(R.id.iv_hint).visibility = View.GONE
                dialog.dismiss()
            }
        }
    }
}
