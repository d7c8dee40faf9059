package cn.melnoto.main.page.main.user.message

import android.content.Intent
import android.view.View
import com.welvovel.base.AppConfig

class MyMessageActivityClickListener(
    val kind: Int,
    val activity: MyMessageActivity
    ):View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                activity.startActivity(
                    Intent(activity,MessageFansActivity::class.java)
                )
            }
            1 -> {
                activity.startActivity(
                    Intent(activity, MessageCommentActivity::class.java)
                )
            }
            // The !! throws when AppConfig.userInfo is null, so this branch assumes a signed-in
            // user.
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
