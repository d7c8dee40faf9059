/*
 * The tick callback shows the remaining seconds, so 5 becomes "5s后重发" (resend after 5s).
 */
package cn.melnoto.main.page.register

import android.widget.TextView

import cn.melnoto.main.R

class SendSmsTickListener(private val activity:RegisterActivity) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        activity.findViewById<TextView>(R.id.send_sms).text = "${p1}s后重发"
    }
}
