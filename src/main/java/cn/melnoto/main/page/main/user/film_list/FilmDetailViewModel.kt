/*
 * Backs a film-list detail screen: getDetails fetches the list named by detail_id into
 * mFilmDetailBean, and dz and sc flip its up and favourite flags on the server, then refetch so
 * observers see the new state. submitting is set around each request, and changeFavStatus and
 * delLists report back through toastStr and mDelLists.
 */
package cn.melnoto.main.page.main.user.film_list

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.api.ApiService
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.ui.BaseViewModel
import java.util.Objects

class FilmDetailViewModel : BaseViewModel() {
    var mFilmDetailBean = MutableLiveData<FilmDetailBean>()

    /**
     * Must be set before delLists, dz, sc or getDetails run, since each sends it as the list id.
     */
    var detail_id = ""

    var mDelLists = MutableLiveData<ApiResult<Objects>>()

    // status 0 adds a favourite log entry, any other value removes it
    fun changeFavStatus(mVodId: String, status: Int) {
        // Without a login the request is skipped and the login flow starts instead.
        if (!AppConfig.isLogin()) {
            AppConfig.toLogin();return
        }
        launch({
            val mResult = if (status == 0) {
                RetrofitClient.apiService().addLog(AppConfig.token, ApiService.LOG_TYPE_FAV, mVodId, "", "1")
            } else {
                RetrofitClient.apiService().delLog(AppConfig.token, mVodId)
            }
            toastStr.value = mResult.msg
        }, {

        })
    }

    fun delLists(){
        launch({
            submitting.value = true
            mDelLists.value = RetrofitClient.apiService().delLists(detail_id)
            submitting.value = false
        },{
            submitting.value = false
        })
    }

    fun dz() {
        launch({
            submitting.value = true
            RetrofitClient.apiService().upLists(
                detail_id, if (mFilmDetailBean.value!!.is_up() == 1) {
                    0
                } else {
                    1
                }
                , mFilmDetailBean.value!!.user_id
            ).apiData()
            // Refetches rather than editing the bean locally, and getDetails also resets
            // submitting to false.
            getDetails()
        }, {
            submitting.value = false
        })
    }

    fun getDetails() {
        launch({
            submitting.value = true
            mFilmDetailBean.value = RetrofitClient.apiService().getListsInfo(detail_id).apiData()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun sc() {
        launch({
            submitting.value = true
            RetrofitClient.apiService().favLists(
                detail_id, if (mFilmDetailBean.value!!.is_fav() == 1) {
                    0
                } else {
                    1
                }
            ).apiData()
            getDetails()
        }, {
            submitting.value = false
        })
    }
}
