/*
 * Holds one LiveData per register-screen request. Each method runs its call through launch and
 * posts the result for a RegisterObserver to handle. Failures only toast the message, or the
 * exception's string form, and leave the LiveData unchanged.
 */
package cn.melnoto.main.page.register

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.ToastUtil

class RegisterViewModel : BaseViewModel() {
    var smsBean = MutableLiveData<SmsBean>()
    var loginDataBean = MutableLiveData<LoginDataBean>()
    var findPassBean = MutableLiveData<SmsBean>()

    fun findPass(userPhone:String,userPwd:String,code:String) {
        launch({
            findPassBean.value = RetrofitClient.apiService().findPass(userPhone,userPwd,code)
        }, {
            ToastUtil.show(it.message ?: it.toString())
        })
    }

    fun register(userPhone:String,userPwd:String,code:String) {
        launch({
            // Only this call unwraps its response with apiData; the other two post the whole
            // SmsBean.
            loginDataBean.value = RetrofitClient.apiService().getRegister(userPhone,userPwd,code).apiData()
        }, {
            ToastUtil.show(it.message ?: it.toString())
        })
    }

    fun sendSms(userPhone:String) {
        launch({
            smsBean.value = RetrofitClient.apiService().sendSms(userPhone)
        }, {
            ToastUtil.show(it.message ?: it.toString())
        })
    }
}
