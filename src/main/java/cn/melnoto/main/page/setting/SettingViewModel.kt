/*
 * Backs the settings screen. It clears Glide's image caches, calls the API to page through
 * avatars, checks the app version, and sets the avatar or nickname. Each result is published into
 * its own LiveData; submitting and toastStr come from BaseViewModel, and launch takes a main block
 * and a second block.
 */
package cn.melnoto.main.page.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.bean.AvatarListBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel : BaseViewModel() {
    var avatarListBean: MutableLiveData<AvatarListBean> = MutableLiveData()
    var setDataBean: MutableLiveData<SmsBean> = MutableLiveData()
    var setNicknameBean: MutableLiveData<SmsBean> = MutableLiveData()
    var appUnDataBean: MutableLiveData<AppUpdateBean> = MutableLiveData()


    fun clearGlide() {
        // Raised before the memory clear and lowered only after the IO coroutine finishes, so the
        // busy state spans both cache clears.
        submitting.value = true

        // Clean cache in memory
        // 必须在主线程进行
        Glide.get(BaseApp.instance).clearMemory()

        // Clean cache from SD card
        // 必须在后台线程中执行
        viewModelScope.launch(Dispatchers.IO) {
            Glide.get(BaseApp.instance).clearDiskCache()
            // Uses postValue rather than value because this runs on an IO thread, where LiveData
            // cannot be set directly.
            submitting.postValue(false)
            toastStr.postValue("清理完成！")
        }
    }

    fun getAvatarList(page: Int) {
        launch({
            // The page size is fixed at 24 items per request.
            avatarListBean.value = RetrofitClient.apiService().getAvatarList(page, 24)
        }, {
        })
    }

    fun getVersion(version: String, os: String, type: Int) {
        launch({
            appUnDataBean.value = RetrofitClient.apiService().getVersion(version, os).apiData()
        }, {
        })
    }

    /**
     * 设置头像
     */
    fun setAvatar(avatar: String) {
        launch({
            // Also lowered in the second block, so the busy state is reset there too.
            submitting.value = true
            setDataBean.value =
                RetrofitClient.apiService().setAvatar(AppConfig.getToken(), avatar)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }


    /**
     * 设置昵称
     */
    fun setNickname(user_nick_name: String) {
        launch({
            submitting.value = true
            setNicknameBean.value =
                RetrofitClient.apiService().setNickname(AppConfig.getToken(), user_nick_name)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }
}
