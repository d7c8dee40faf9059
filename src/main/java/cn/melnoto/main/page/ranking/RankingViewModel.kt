/*
 * Holds the ranking category list and fills it with one API request, posting a toast message
 * instead when the request fails.
 */
package cn.melnoto.main.page.ranking

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.BaseViewModel

class RankingViewModel : BaseViewModel() {

    var rankType = MutableLiveData<List<VodTypeBean>>(arrayListOf())

    fun getHomeVodTypeData() {
        launch({
            rankType.value = RetrofitClient.apiService().getRankType().apiData()
        },{
            toastStr.value = "分类加载失败"
        })
    }

}
