/*
 * Handles a click by acting on the target chosen by kind. Kinds 0 and 2 ask a fragment's view
 * model to hide that fragment, and kinds 1 and 3 dismiss a dialog. Kind 4 or any other number
 * opens a comment dialog on a discussion fragment. The clicked view is not used.
 */
package cn.talroro

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.welvovel.base.AppConfig

class DialogClickListener(val target: Any, val kind:Int):View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                target as PlayListFragment
                target.mViewModel.showHidePlayListFragment(false)
            }
            1 ->{
                target as AlertDialog
                target.dismiss()
            }
            2 ->{
                target as SummaryFragment
                target.mViewModel.showHideSummaryFragment(false)
            }
            3 -> {
                target as Dialog
                target.dismiss()
            }
            4 -> {
                target as VideoDiscussDetailFragment2
                // Users who are not logged in are sent to login and no comment dialog is shown;
                // the else branch below applies the same check.
                if (!AppConfig.isLogin()) {
                    AppConfig.toLogin()
                } else {
                    target.let {
                        // The submit listener is built with the same fragment that opened the
                        // dialog, which ties the submitted comment back to that fragment.
                        CommentDialog(it.mContext)
                            .setOnCommentSubmitClickListener(VideoDiscussDetailFragment2.ClickListener(target))
                            .show()
                    }
                }
            }
            else->{
                target as VideoDiscussFragment
                if (!AppConfig.isLogin()) {
                    AppConfig.toLogin()
                } else {
                    target.let {
                        CommentDialog(it.mContext)
                            .setOnCommentSubmitClickListener(VideoDiscussFragment.ClickListener(target))
                            .show()
                    }
                }
            }
        }
    }
}
