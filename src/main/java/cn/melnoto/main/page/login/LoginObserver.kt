/*
 * Reacts to results from the login screen's requests and updates the same LoginActivity that
 * LoginClickListener2 drives. The mode chosen at construction decides how each value is cast and
 * used. A login result saves the phone, resets the user info and leaves the screen. A send-code
 * result may start a 60-step countdown on the send button. A register or recovery result shows its
 * message and, on success, restores the login layout by setting activity.login back to true. Mode
 * 0 and any unlisted mode run identical steps.
 */
package cn.melnoto.main.page.login

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import cn.melnoto.main.R

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.util.putSpValue
import com.welvovel.base.util.ToastUtil

// mode: 0/其他 登录结果, 1 发送验证码结果, 2 注册/找回密码结果
class LoginObserver(val activity: LoginActivity,val mode:Int):Observer<Any?>{
    override fun onChanged(it: Any?) {
        when(mode){
            0->{
                // A null result is ignored, so nothing changes on screen and the activity stays
                // open.
                if (it != null) {
                   var data = (it as LoginDataBean)
                    // Phone and password are read back from the input fields rather than from the
                    // result, so they hold whatever the fields contain when the result arrives.
                    data.phone = activity.findViewById<EditText>(R.id.et_phone).text.toString()
                    data.password = activity.findViewById<EditText>(R.id.et_password).text.toString()
                    putSpValue(activity.mContext!!, "phone",data.phone)
                    putSpValue(activity.mContext!!, "password", "") // the password is not kept on the device
                    // reSetUserInfo receives the bean after phone and password have been filled
                    // in, so it gets those values as well.
                    AppConfig.reSetUserInfo(
                        it
                    )
                    // When activity.play is true the activity only finishes; otherwise skip2Main
                    // is called.
                    if(activity.play){
                        activity.finish()
                    }else{
                    activity.skip2Main()
                        }
                }
            }
            1->{
                // The cast is to a nullable type, so a null value passes the cast and is then
                // skipped by the check below.
                var data = (it as SmsBean?)
                if (data != null) {
                    // Only code 1 starts the countdown, but the message is toasted for every
                    // non-null result, whether it succeeded or not.
                    if(data.code==1){
                        // The returned job is stored in activity.countDownJob, replacing any
                        // earlier reference held there.
                        activity.countDownJob = activity.countDownCoroutines(
                            // 倒计时总时长
                            60,
                            // 协程作用域
                            activity.lifecycleScope,
                            // 倒计时间隔
                            {
                                // Here `it` is the tick callback's own argument, not the observed
                                // value. The button shows it as seconds on a gray background, so
                                // 42 gives "重新获取 42s".
                                activity.findViewById<TextView>(R.id.send_sms).setText("重新获取 ${it}s")
                                activity.findViewById<TextView>(R.id.send_sms).setBackgroundResource(R.drawable.gray_14dp_shape)
                            },
                            {},
                            {
                                // 结束后可执行的操作写在这里
                                activity.findViewById<TextView>(R.id.send_sms).setText("获取验证码")
                                // When the countdown finishes, the original label and the red
                                // background return.
                                activity.findViewById<TextView>(R.id.send_sms).setBackgroundResource(R.drawable.red_gradient_shape)
                            }
                        )
                    }
                    ToastUtil.show(data.msg)
                }
            }
            2->{
                var data = (it as SmsBean?)
                if (data != null) {
                    // The message is shown before the code check, so failed requests report it
                    // too.
                    ToastUtil.show(data.msg)
                    if(data.code==1){
                        // Setting login to true sends the next submit tap in LoginClickListener2
                        // down the login branch. The view changes below undo what the switch
                        // listeners changed.
                        activity.login = true
                        activity.findViewById<TextView>(R.id.tv_login_tittle).text = "登录"
                        activity.findViewById<TextView>(R.id.login).text = "登录"
                        activity.findViewById<RelativeLayout>(R.id.rl_register).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.GONE
                        activity.findViewById<View>(R.id.view_code_login).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.send_sms).visibility = View.GONE
                        activity.findViewById<ImageView>(R.id.iv_phone).visibility = View.VISIBLE
                        activity.findViewById<ImageView>(R.id.iv_pwd).visibility = View.VISIBLE
                    }
                }
            }
            else->{
                if (it != null) {
                    var data =   it as LoginDataBean
                    data.phone = activity.findViewById<EditText>(R.id.et_phone).text.toString()
                    data.password = activity.findViewById<EditText>(R.id.et_password).text.toString()
                    putSpValue(activity.mContext!!, "phone",data.phone)
                    putSpValue(activity.mContext!!, "password", "") // the password is not kept on the device
                    AppConfig.reSetUserInfo(
                        it as LoginDataBean
                    )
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
