package cn.melnoto.main.page.main.user.user_home

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.ui.BaseViewModel

/**
 * user_id starts at 0 and is sent unchanged in every request, so it must be set before any method
 * here is called.
 */
class UserHomeViewModel : BaseViewModel(){
    var user_id = 0
    var loginDataBean = MutableLiveData<LoginDataBean>()
    fun addFollow(){
        launch({
            submitting.value = true
            // The server's message becomes the toast text. The profile is then reloaded so the
            // shown follow state matches the server.
            toastStr.value = RetrofitClient.apiService().addFollow(AppConfig.getToken(), user_id).msg
            getUserProfile()
            submitting.value = false
        },{
            submitting.value = false
        })
    }

    fun delFollow(){
        launch({
            submitting.value = true
            toastStr.value = RetrofitClient.apiService().delFollow(AppConfig.getToken(), user_id).msg
            getUserProfile()
            submitting.value = false
        },{
            submitting.value = false
        })
    }

    /**
     * Saves a new signature of the logged-in user's own profile (the other fields as the app keeps
     * them), stores it with the user info and reloads the shown profile.
     */
    fun editSign(sign: String) {
        launch({
            val bean = AppConfig.getUserInfo() ?: return@launch
            val result = RetrofitClient.apiService().editUserInFo(
                bean.user_nick_name, bean.user_portrait, if (bean.user_sex == "男") 1 else 2, sign
            )
            toastStr.value = result.msg
            if (result.code == 1) AppConfig.reSetUserInfo(bean.apply { user_sign = sign; signature = sign })
            getUserProfile()
        }, {
        })
    }

    fun getUserProfile() {
        launch({
            // The logged-in user's own profile is requested without an explicit id
            loginDataBean.value = if (AppConfig.isLogin() && user_id == AppConfig.getUserInfo()!!.user_id) RetrofitClient.apiService().getUserPerson().apiData() else RetrofitClient.apiService().getUserPerson(user_id).apiData()
        }, {
        })
    }


}
