/*
 * Routes clicks on the score shop screen by kind: kind 0 opens the score task screen and expects a
 * result back, and any other kind opens the shop info screen.
 */
package cn.melnoto.main.page.main.user.score

import android.content.Intent
import android.view.View

/**
 * 处理点击事件
 */
class ScoreShopClickListener(private val activity: ScoreShopActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.startActivityForResult(Intent(activity.mContext, ScoreTaskActivity::class.java),999)
            }
            else -> {
                activity.startActivity(Intent(activity.mContext,ShopInForActivity::class.java))
            }
        }
    }
}
