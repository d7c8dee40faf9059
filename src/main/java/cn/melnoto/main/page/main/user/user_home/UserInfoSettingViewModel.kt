/*
 * Holds the profile being edited and sends it back to the server.
 */
package cn.melnoto.main.page.main.user.user_home

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.ui.BaseViewModel
import java.util.Objects

/**
 * 修改用户信息
 */
class UserInfoSettingViewModel : BaseViewModel() {

    var mUserProfileBean: MutableLiveData<LoginDataBean> = MutableLiveData()     //用户信息
    var mEditUserInFo = MutableLiveData<ApiResult<Objects>>()

    /**
     * Reads the current bean, so callers must fill it first; user_sex "男" is sent as 1 and
     * anything else, including null, as 2. The response goes to mEditUserInFo, and the error
     * lambda is empty.
     */
    fun editUserInFo() {
        launch(
            block = {
                val bean = mUserProfileBean.value!!
                mEditUserInFo.value = RetrofitClient.apiService().editUserInFo(
                    bean.user_nick_name,
                    bean.user_portrait,
                    if (bean.user_sex == "男") 1 else 2,
                    bean.user_sign
                )
            },
            error = { }
        )
    }

    /**
     * Fills mUserProfileBean, which the settings click handlers need before they open the sex
     * picker or save.
     */
    fun getUserProfile() {
        launch(
            block = {
                mUserProfileBean.value = RetrofitClient.apiService().getUserPerson().apiData()
            },
            error = { }
        )
    }
}
