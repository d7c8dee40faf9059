/*
 * Handles button clicks on the score task screen, where kind picks the action and the button's
 * current label decides whether anything happens. Kind 0 signs in, and kinds 1 and 2 both claim
 * the countdown reward. Kinds 3 and 4 both open the score info screen, and any other kind closes
 * the dialog stored on the activity.
 */
package cn.melnoto.main.page.main.user.score

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.melnoto.main.R

class ScoreTaskClickListener(private val activity: ScoreTaskActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Sign-in is requested only while the button shows the not-yet-signed label, which
                // ScoreTaskObserver sets from the sign state.
                if ("立即签到" == activity.findViewById<TextView>(R.id.tv_sign)!!.text.toString()) {
                    activity.mViewModel.sign()
                }

            }
            1 -> {
                // Without loaded task data there is no ten_score to claim, so the click is
                // ignored.
                if (activity.mViewModel.mScoreTaskBean == null || activity.mViewModel.mScoreTaskBean.value == null) {
                    return
                }
                if ("点击领取金币" == activity.findViewById<TextView>(R.id.tv_score_can_receive2)!!.text.toString()) {
                    // Clearing this flag stops ScoreTaskObserver from offering the follow-up
                    // reward video when the next task data arrives.
                    activity.isShowVideoDialog = false
                    //点击领取金币
                    activity.mViewModel.getScore("点击领取金币", activity.mViewModel.mScoreTaskBean.value?.ten_score!!, "count_down")
                }
            }
            2 -> {
                if (activity.mViewModel.mScoreTaskBean == null || activity.mViewModel.mScoreTaskBean.value == null) {
                    return
                }
                if ("点击领取金币" == activity.findViewById<TextView>(R.id.tv_score_can_receive2)!!.text.toString()) {
                    activity.isShowVideoDialog = false
                    //点击领取金币
                    activity.mViewModel.getScore("点击领取金币", activity.mViewModel.mScoreTaskBean.value?.ten_score!!, "count_down")
                }
            }
            3 -> {
                //跳转金币获得详情
                activity.startActivity(Intent(activity, ScoreInfoActivity::class.java))
            }
            4 -> {
                //跳转金币获得详情
                activity.startActivity(Intent(activity, ScoreInfoActivity::class.java))
            }
            else -> {
                // dialog is null if no sign dialog was built, and then nothing happens.
                activity.dialog?.dismiss()
            }
        }
    }
}
