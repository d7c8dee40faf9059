/*
 * Runs the login screen's network calls (SMS code, login, registration and password recovery)
 * through BaseViewModel.launch and publishes each result into its own MutableLiveData for
 * observers. Each failure is shown as a toast with the exception message, or with its toString
 * when the message is null. Login and register unwrap the response with apiData(), while sendSms
 * and findPass publish the whole SmsBean.
 */
package cn.melnoto.main.page.login

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.ToastUtil

class LoginViewModel : BaseViewModel() {
    /**
     * Each call writes only its own holder, so login and registration results reach separate
     * observers even though both are LoginDataBean.
     */
    var loginDataBean = MutableLiveData<LoginDataBean>()
    var registerDataBean = MutableLiveData<LoginDataBean>()
    var smsBean = MutableLiveData<SmsBean>()
    var findPassBean = MutableLiveData<SmsBean>()

    /**
     * 发送验证码
     * @param user_phone String
     */
    fun sendSms(user_phone: String) {
        launch({
                   // The whole SmsBean is published without apiData(), and a failure is shown
                   // as a toast.
                   smsBean.value = RetrofitClient.apiService().sendSms(user_phone)
               }, {
                   ToastUtil.show(it.message ?: it.toString())
               })
    }

    /**
     * 登录
     * @param user_phone String
     * @param user_pwd String
     */
    fun login(user_phone: String, user_pwd: String, uni_code: String) {
        launch({
                   // The result is assigned through value (setValue) rather than postValue, which
                   // requires this block to run on the main thread.
                   loginDataBean.value =
                       RetrofitClient.apiService().getLogin(user_phone, user_pwd, uni_code).apiData()
               }, {
                   ToastUtil.show(it.message ?: it.toString())
               })
    }


    /**
     * 注册
     * @param user_phone String
     */
    fun register(user_phone: String, user_pwd: String, code: String) {
        launch({
                   registerDataBean.value =
                       RetrofitClient.apiService().getRegister(user_phone, user_pwd, code).apiData()
               }, {
                   ToastUtil.show(it.message ?: it.toString())
               })
    }

    /**
     * 密码找回
     * @param user_phone String
     * @param user_pwd String
     * @param code String
     */
    fun findPass(user_phone: String, user_pwd: String, code: String) {
        launch({
                   findPassBean.value = RetrofitClient.apiService().findPass(user_phone, user_pwd, code)
               }, {
                   ToastUtil.show(it.message ?: it.toString())
               })
    }
}
