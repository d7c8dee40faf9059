/*
 * Handles the system-message edit bar: kind 0 casts the view model to SystemMessageViewModel and
 * toggles select-all, and any other kind shows the delete confirmation dialog.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View

class MyMessageFragmentClickListener(
    val fragment: MyMessageFragment,
    val kind: Int
    ) :View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                (fragment.viewModel as SystemMessageViewModel).dealSelectAll()
            }
            else -> {
                fragment.showConfirmDialog()
            }
        }
    }
}
