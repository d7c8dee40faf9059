/*
 * Fetches the message summary in a coroutine and posts its data to mSystemMessageBeans. submitting
 * is raised for the request and lowered on both the success and failure paths.
 */
package cn.melnoto.main.page.main.user.message

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.MessageBean
import com.welvovel.base.ui.BaseViewModel

class MyMessageViewModel : BaseViewModel() {
    var mSystemMessageBeans: MutableLiveData<MessageBean> = MutableLiveData()


    fun getData() {
        launch({
            submitting.value = true
            var apiService = RetrofitClient.apiService()
            var result = apiService.getMessageList()
            mSystemMessageBeans.value = result.apiData()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }
}
