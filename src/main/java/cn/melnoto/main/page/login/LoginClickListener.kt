/*
 * Handles clicks on the login screen: mode 0 checks the typed phone number and asks the activity's
 * view model to send an SMS code, and any other mode closes the activity.
 */
package cn.melnoto.main.page.login

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.melnoto.main.R

import com.welvovel.base.util.ToastUtil

class LoginClickListener(private val activity: LoginActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val phoneStr = activity.findViewById<EditText>(R.id.et_phone).text.toString()
                // Only input of exactly 11 characters passes, so a 10-character entry gets the
                // toast instead.
                if (!TextUtils.isEmpty(phoneStr) && phoneStr.length == 11) {
                    val smsText = activity.findViewById<TextView>(R.id.send_sms).text
                    // The request goes out only while the send_sms label shows one of these two
                    // texts; with any other label, the click does nothing.
                    if ("获取验证码" == smsText || "重新发送" == smsText) {
                        activity.mViewModel.sendSms(phoneStr)
                        activity.findViewById<TextView>(R.id.send_sms).isSelected = false
                    }
                } else {
                    ToastUtil.show("请输入正确的手机号")
                }
            }
            else -> activity.finish()
        }
    }
}
