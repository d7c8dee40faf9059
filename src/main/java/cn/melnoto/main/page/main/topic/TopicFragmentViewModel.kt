package cn.melnoto.main.page.main.topic

import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.TopicBean
import com.welvovel.base.ui.BaseRefreshViewModel

class TopicFragmentViewModel : BaseRefreshViewModel<TopicBean>() {

    /**
     * Reads the base class's currentPage, so the page loaded is whichever one the base has set.
     */
    override suspend fun getData(): ApiListResult<TopicBean> =
        RetrofitClient.apiService()
            .getTopicList(currentPage)
}
