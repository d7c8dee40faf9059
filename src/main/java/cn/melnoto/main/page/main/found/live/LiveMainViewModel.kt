/*
 * Fetches the live tab list through RetrofitClient inside launch and publishes it in tabBean,
 * which LiveMainActivity observes to build its tabs.
 */
package cn.melnoto.main.page.main.found.live

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.LiveTabBean
import com.welvovel.base.ui.BaseViewModel

class LiveMainViewModel : BaseViewModel() {

    var tabBean = MutableLiveData<List<LiveTabBean>>()

    fun getLiveTabs() {
        launch({
            tabBean.value = RetrofitClient.apiService().getLiveTabs().apiData()
        }, {

        })
    }

}
