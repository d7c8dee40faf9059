/*
 * Sends a click to the reply view model's select-all toggle when kind is CLICK_0, and opens the
 * fragment's confirmation dialog for any other kind.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View

class MessageReplyClickListener(private val fragment: MessageReplyFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
when (kind) {

    CLICK_0->{
        (fragment.viewModel as MessageReplyViewModel).dealSelectAll()
    }

    else->{
        fragment.showConfirmDialog()
    }
}

    }

    companion object {

        const val CLICK_0 = 0
    }
}
