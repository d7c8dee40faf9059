/*
 * Routes the select-all button (mode 0) and the delete button (any other mode) of the follow-up
 * list to their handlers.
 */
package cn.melnoto.main.page.main.user.zhuigeng

import android.view.View

class FollowUpClickListener(private val fragment: FollowUpFragment, private val mode:Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    when(mode) {
      0 -> fragment.mViewModel.dealSelectAll()
      else -> fragment.showConfirmDialog()
    }
  }
}
