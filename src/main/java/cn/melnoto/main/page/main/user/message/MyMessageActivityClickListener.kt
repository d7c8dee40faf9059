/*
 * Opens one message screen per kind: 0 opens fans and 2 opens up messages, both started with the
 * logged-in user's id; 1 opens comments and any other kind opens system messages, each through a
 * plain Intent.
 */
package cn.melnoto.main.page.main.user.message

import android.content.Intent
import android.view.View
import com.welvovel.base.AppConfig

class MyMessageActivityClickListener(
    val activity: MyMessageActivity,
    val kind: Int
    ):View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                // The !! throws a NullPointerException when AppConfig.userInfo is null, so kinds 0
                // and 2 need a logged-in user.
                MessageFansActivity.start(activity, AppConfig.userInfo!!.user_id)
            }
            1 -> {
                activity.startActivity(
                    Intent(activity, MessageCommentActivity::class.java)
                )
            }
            2 -> {
                MessageUpActivity.start(activity, AppConfig.userInfo!!.user_id)
            }
            else -> {
                activity.startActivity(
                    Intent(activity, SystemMessageActivity::class.java)
                )
            }
        }
    }
}
