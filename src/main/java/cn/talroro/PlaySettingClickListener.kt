/*
 * Routes a click to the play-setting fragment's skip dialog: mode 0 calls showSkipDialog(true),
 * and any other mode calls showSkipDialog(false).
 */
package cn.talroro

import android.view.View

class PlaySettingClickListener(
    private val fragment: PlaySettingFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                fragment.showSkipDialog(true)
            }
            else -> {
                fragment.showSkipDialog(false)
            }
        }
    }
}
