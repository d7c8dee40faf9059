/*
 * Fetches the shop packages and the user profile and submits coin exchanges, publishing each
 * result through its own LiveData for the activity to observe.
 */
package cn.melnoto.main.page.main.user.score

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.ExchangeScoreBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.ScoreDaysBean
import com.welvovel.base.ui.BaseViewModel

class ScoreShopViewModel : BaseViewModel() {
    var mScoreDaysBean = MutableLiveData<List<ScoreDaysBean>>()
    var loginDataBean = MutableLiveData<LoginDataBean>()
    var apiResult = MutableLiveData<ApiResult<ExchangeScoreBean>>()
    fun getScoreDays() {
        // The error handler is empty, so a failed fetch leaves the previous list in place.
        launch(block = {
            mScoreDaysBean.value = RetrofitClient.apiService().getScoreDays().apiData()
        }, error = {

        })
    }

    fun getUserProfile() {
        launch(block = {
            loginDataBean.value = RetrofitClient.apiService().getUserPerson().apiData()
        }, error = {

        })
    }

    fun exchangeScore(days: String) {
        // submitting is cleared whether the call returns or fails, and apiResult keeps the whole
        // ApiResult rather than unwrapped data.
        launch(block = {
            submitting.value = true
            apiResult.value = RetrofitClient.apiService().exchangeScore(days)
            submitting.value = false
        }, error = {
            submitting.value = false
        })
    }
}
