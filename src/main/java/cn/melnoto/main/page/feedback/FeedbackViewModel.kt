package cn.melnoto.main.page.feedback

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.FeedbackListBean
import com.welvovel.base.ui.BaseViewModel

/**
 * Feedback screens: sending a message (feedbackSuccess turns true, the screens clear the text)
 * and the pages of the user's own messages with their replies.
 */
class FeedbackViewModel : BaseViewModel() {
    var feedbackSuccess = MutableLiveData<Boolean>()
    var feedbackListBean = MutableLiveData<FeedbackListBean>()

    /**
     * 提交反馈
     * @param type 0 内容报错, 1 资源找片, 2 功能建议, 3 其他
     * @param vod_id the video reported by FeedbackVideoActivity, "" for app feedback
     */
    fun gbookMessage(type: Int, content: String, vod_id: String = "") {
        launch({
            submitting.value = true
            val result = RetrofitClient.apiService().gbookMessage(type, content, vod_id.ifEmpty { null })
            result.apiData()
            submitting.value = false
            toastStr.value = result.msg
            feedbackSuccess.value = true
        }, {
            submitting.value = false
            toastStr.value = it.message
        })
    }

    /**
     * 反馈列表
     */
    fun gbookList(page: Int) {
        launch({
            feedbackListBean.value = RetrofitClient.apiService().gbookList(page).apiData()
        }, {
            toastStr.value = it.message
        })
    }
}
