/*
 * Countdown finish callback that restores the resend label and reselects send_sms only for a valid
 * phone number.
 */
package cn.melnoto.main.page.login

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import cn.melnoto.main.R

/** 倒计时结束：恢复「重新发送」文案，并按手机号是否有效设置按钮选中状态。 */
internal class ResendEnabler(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.send_sms).text = "重新发送"
        val phone = activity.findViewById<EditText>(R.id.et_phone).text.toString()
        // An empty phone, or one of any length other than 11, leaves send_sms unselected, the same
        // rule isSel applies.
        activity.findViewById<TextView>(R.id.send_sms).isSelected = !TextUtils.isEmpty(phone) && phone.length == 11
    }
}
