/*
 * Handles taps on the login screen in one of three roles, chosen by mode: submitting the form,
 * switching the screen into registration, or switching it into password recovery. The switch roles
 * write activity.login and activity.type and rearrange the views. The submit role later reads
 * those two fields to choose between login, register and findPass on activity.mViewModel, so a
 * switch tap must come before a submit tap for register or findPass to be reached. In both roles,
 * flag decides whether the verification-code row is shown and whether a code is demanded.
 */
package cn.melnoto.main.page.login

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.melnoto.main.R

import com.welvovel.base.BaseApp
import com.welvovel.base.util.ToastUtil

// mode: 0 提交登录/注册/找回密码, 1 切换到注册, 其他 切换到找回密码
class LoginClickListener2(val activity: LoginActivity,val flag: Int?,val mode:Int) : View.OnClickListener{
    override fun onClick(view: View?) {
       when(mode){
           0->{
                   // activity.login is true while the login layout is showing, and false once a
                   // switch listener has moved the screen to registration or recovery.
                   if (activity.login) {
                       var phone =
                           activity.findViewById<EditText>(R.id.et_phone).text.toString()
                       var pwd =
                           activity.findViewById<EditText>(R.id.et_password).text.toString()
                       // The phone must be exactly 11 characters. A 10-character entry such as
                       // "1380013800" gets a toast, and no request is sent.
                       if (!TextUtils.isEmpty(phone) && phone.length == 11) {
                           // Password length is checked inclusively: lengths 6 and 18 pass, while
                           // 5 and 19 fail.
                           if (!TextUtils.isEmpty(pwd) && pwd.length >= 6 && pwd.length <= 18) {
                               activity.mViewModel.login(phone, pwd, BaseApp.uniCode)
                           } else {
                               ToastUtil.show("请输入正确密码")
                           }
                       } else {
                           ToastUtil.show("请输入正确的手机号")
                       }
                   } else {
                       var phone =
                           activity.findViewById<EditText>(R.id.et_phone).text.toString()
                       var pwd =
                           activity.findViewById<EditText>(R.id.et_password).text.toString()
                       var code =
                           activity.findViewById<EditText>(R.id.et_code).text.toString()
                      if (!TextUtils.isEmpty(phone) && phone.length == 11) {
                           // A null flag is treated like any non-zero flag, so a code is required.
                           // Only flag == 0 skips this check, which matches the switch branches
                           // hiding the code row in that case.
                           if (flag == null||flag!=0) {
                               if(TextUtils.isEmpty(code)){
                                   ToastUtil.show("请输入验证码")
                                   // Returning here stops before the password check, so a missing
                                   // code is the only message shown even when the password is also
                                   // invalid.
                                   return
                               }
                           }
                           if (!TextUtils.isEmpty(pwd) && pwd.length >= 6 && pwd.length <= 18) {
                               // The registration switch sets type to 0 and the recovery switch
                               // sets it to 1; any value other than 0 goes to findPass. When flag
                               // is 0, the code may be an empty string and is passed on unchanged.
                               if (activity.type == 0) {
                                   // 注册
                                   activity.mViewModel.register(phone, pwd, code)
                               } else {
                                   activity.mViewModel.findPass(phone, pwd, code)
                               }
                           } else {
                               ToastUtil.show("请输入6到18位的密码")
                           }
                       } else {
                           ToastUtil.show("请输入正确的手机号")
                       }
                   }
           }
           1->{
               // Clearing login sends the next submit tap down the register/recovery path, where
               // type 0 selects register.
               activity.login = false
               activity.type = 0
               activity.findViewById<TextView>(R.id.tv_login_tittle).text = "注册"
               activity.findViewById<TextView>(R.id.login).text = "注册"
               // Shows the code row under the same flag rule that the submit path uses to require
               // a code, so a hidden field is never demanded.
               if(flag == null||flag!=0) {
                   activity.findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.VISIBLE
                   activity.findViewById<View>(R.id.view_code_login).visibility = View.VISIBLE
               }else{
                   activity.findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.GONE
                   activity.findViewById<View>(R.id.view_code_login).visibility = View.GONE
               }
               // Hides the login-only views (the register row, both field icons and the settings
               // link) and reveals the send-code button.
               activity.findViewById<RelativeLayout>(R.id.rl_register).visibility = View.GONE
               activity.findViewById<TextView>(R.id.send_sms).visibility = View.VISIBLE
               activity.findViewById<ImageView>(R.id.iv_phone).visibility = View.GONE
               activity.findViewById<ImageView>(R.id.iv_pwd).visibility = View.GONE
               activity.findViewById<TextView>(R.id.to_setting).visibility = View.GONE
           }
           else->{
               activity.login = false
               // Setting type to 1 makes the submit path call findPass instead of register.
               activity.type = 1

               if(flag == null||flag!=0){
                   activity.findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.VISIBLE
                   activity.findViewById<View>(R.id.view_code_login).visibility = View.VISIBLE
               }else{
                   activity.findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.GONE
                   activity.findViewById<View>(R.id.view_code_login).visibility = View.GONE
               }
               activity.findViewById<TextView>(R.id.tv_login_tittle).text = "找回密码"
               activity.findViewById<TextView>(R.id.login).text = "确定"
               activity.findViewById<RelativeLayout>(R.id.rl_register).visibility = View.GONE
               activity.findViewById<TextView>(R.id.send_sms).visibility = View.VISIBLE
               activity.findViewById<ImageView>(R.id.iv_phone).visibility = View.GONE
               activity.findViewById<ImageView>(R.id.iv_pwd).visibility = View.GONE
               activity.findViewById<TextView>(R.id.to_setting).visibility = View.GONE
           }
       }
    }
}
