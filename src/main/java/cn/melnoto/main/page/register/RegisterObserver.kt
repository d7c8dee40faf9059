/*
 * Handles values posted to the register screen, with the constructor's type fixing how each value
 * is cast and handled. A code result starts a 60-step countdown on toPhoneCode and sets the
 * activity's isCountDown flag. A reset result opens login on success. Any other result stores the
 * entered phone and refreshes the user info before leaving. A null value does nothing in every
 * branch because of the safe-call run.
 */
package cn.melnoto.main.page.register

import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.melnoto.main.R
import cn.melnoto.main.page.login.LoginActivity
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.util.putSpValue

// type 0: SMS code sent, 1: password reset, otherwise: registration result
class RegisterObserver(val activity: RegisterActivity, val type: Int): Observer<Any?> {
    /**
     * The cast is not checked against type, so attaching this observer to a stream whose value
     * class does not match its type throws ClassCastException on the first non-null value.
     */
    override fun onChanged(data :Any?) {
        when(type){
            0 -> {
                (data as SmsBean?)?.run {
                    // Only code 1 starts the countdown. Any other code just shows msg and leaves
                    // isCountDown as it was.
                    if (code == 1){
                        //开始倒计时
                        activity.countDownJob = activity.countDownCoroutines(
                            60, activity.lifecycleScope,
                            onTick = {
                                activity.toPhoneCode.text = "${it}秒后重新发送"
                                activity.toPhoneCode.setTextColor(
                                    activity.resources?.getColor(R.color.color_999999) ?: -0x666667
                                )
                                activity.isCountDown = true
                            },
                            onStart = {
                                activity.toPhoneCode.text = "${60}秒后重新发送"
                                activity.toPhoneCode.setTextColor(
                                    activity.resources?.getColor(R.color.color_999999) ?: -0x666667
                                )

                                activity.isCountDown = true
                            },
                            onFinish = {
                                activity.toPhoneCode.text = "重新发送"
                                activity.toPhoneCode.setTextColor(
                                    activity.resources?.getColor(R.color.color_1EAF59)
                                        ?: -0xe15751
                                )
                                activity.isCountDown = false
                            }
                        )
                    }
                    // This runs after the check, so msg appears whether or not the send succeeded.
                    ToastUtil.show(msg)
                }
            }
            1 ->{
                (data as SmsBean?)?.run {
                    ToastUtil.show(msg)
                    // On code 1 the login screen is opened, but this activity is not finished
                    // here.
                    if (code == 1) {
                        LoginActivity.start(activity.mContext!!)
                    }
                }
            }
            else ->{
                (data as LoginDataBean?)?.run {
                    // Phone and password come from the input fields, not the server response, and
                    // overwrite those fields of the returned bean before it is stored.
                    phone = activity.findViewById<EditText>(R.id.et_phone).text.toString()
                    password = activity.findViewById<EditText>(R.id.et_password).text.toString()
                    putSpValue(activity.mContext!!, "phone", phone)
                    putSpValue(activity.mContext!!, "password", "") // the password is not kept on the device
                    AppConfig.reSetUserInfo(this)
                    // play chooses between just closing this screen and going on to the main
                    // screen.
                    if(activity.play){
                        activity.finish()
                    }else{
                        activity.skip2Main()
                    }
                }
            }
        }
    }
}
