/*
 * Routes clicks on the up-message edit bar by kind: 0 asks the view model to toggle select-all,
 * and any other kind opens the delete confirmation dialog.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View

class MessageUpClickListener(
    val kind: Int,
    val fragment: MessageUpFragment
    ) :View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                (fragment.viewModel as MessageUpViewModel).dealSelectAll()
            }
            else -> {
                fragment.showConfirmDialog()
            }
        }
    }
}
