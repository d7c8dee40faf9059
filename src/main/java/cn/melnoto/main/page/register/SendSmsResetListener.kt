/*
 * The countdown finish callback sets the send_sms view's text to "重新发送" (resend).
 */
package cn.melnoto.main.page.register

import android.widget.TextView

import cn.melnoto.main.R

class SendSmsResetListener(private val activity: RegisterActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.send_sms).text = "重新发送"
    }
}
