/*
 * Countdown tick callback that writes the remaining seconds into send_sms, so a value of 42 shows
 * 42s后重发.
 */
package cn.melnoto.main.page.login

import android.widget.TextView

import cn.melnoto.main.R

/** 倒计时每一秒回调：刷新按钮文案「{n}s后重发」。 */
internal class ResendCountdownTick(private val activity: LoginActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.findViewById<TextView>(R.id.send_sms).text = "${it}s后重发"
    }
}
