/*
 * Holds a topic's detail result in LiveData. getSpecialDetailList fetches it from the API service
 * inside BaseViewModel.launch, and TopicDetailsObserver renders it.
 */
package cn.melnoto.main.page.main.topic

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.SpecialDetailBean
import com.welvovel.base.ui.BaseViewModel

class TopicDetailsActivityViewModel : BaseViewModel() {
    var specialDetailBean: MutableLiveData<SpecialDetailBean> =
        MutableLiveData<SpecialDetailBean>()

    fun getSpecialDetailList(topicId: Int) {
        launch(
            {
                specialDetailBean.value = RetrofitClient.apiService().getSpecialDetailList(topicId)
            },
            {
                // errors are ignored
            })
    }
}
