/*
 * Holds hot-search rankings in hotsearch, starting from an empty list; getData replaces them with
 * the result of getHotSearch2, run through the base model's launch.
 */
package cn.melnoto.main.page.search

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.ui.BaseViewModel

class SearchTapViewMpdel : BaseViewModel() {
    var hotsearch: MutableLiveData<List<RankingBean>> = MutableLiveData(java.util.ArrayList())

    fun getData(d: Int) {
        launch({
            hotsearch.value = RetrofitClient.apiService().getHotSearch2(d).apiData()
        }, { error ->

        })
    }

}
