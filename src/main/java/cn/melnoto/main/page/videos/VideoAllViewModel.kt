/*
 * Loads a filtered video list, a special list and a special's detail from the API into LiveData,
 * and toggles a special's favourite state. Each call runs inside the base class's launch with a
 * success block and a second block. getSpecialDetailList seeds mFavStatus and mFavStatusNum, which
 * toCollage then flips, so the detail should load before favouriting.
 */
package cn.melnoto.main.page.videos

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.api.ApiService
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.SpecialDetailBean
import com.welvovel.base.bean.SpecialListBean
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.ui.BaseViewModel

class VideoAllViewModel : BaseViewModel() {
    var videoAllBean = MutableLiveData<VideoAllBean>()
    var specialListBean = MutableLiveData<SpecialListBean>()
    var specialDetailBean = MutableLiveData<SpecialDetailBean>()
    var mFavStatus = MutableLiveData<Int>()
    var mFavStatusNum = 0

    fun getSpecialDetailList(id: Int) {
        launch({
            specialDetailBean.value = RetrofitClient.apiService().getSpecialDetailList(id)
            mFavStatusNum = specialDetailBean.value!!.info!!.topic_favs
            mFavStatus.value = specialDetailBean.value!!.info!!.topic_is_fav
        }, {

        })
    }

    fun getSpecialList(id: Int) {
        launch({
            specialListBean.value = RetrofitClient.apiService().getSpecialList(id)
        }, {

        })
    }

    fun getVodList(
        state: String,
        cs: String,
        area: String,
        year: String,
        version: String,
        pg: Int,
    ) {
        launch({
            // Only the first page drives the submitting indicator; later pages load without it.
            if (pg == 1) submitting.value = true
            videoAllBean.value = RetrofitClient.apiService().getVodList(
                state,
                cs,
                area,
                year,
                version,
                pg
            ).apiData()
            if (pg == 1) submitting.value = false
        }, {
            // Clears the indicator in the second block too, so it does not stay on after a failed
            // first page.
            if (pg == 1) submitting.value = false
        })
    }


    fun toCollage(topId: String) {
        if (!AppConfig.isLogin()) {
            AppConfig.toLogin()
            return
        }
        launch({
            RetrofitClient.apiService().addLog(AppConfig.getToken(), ApiService.LOG_TYPE_FAV, topId, "", "3")
                .apiData()
            // Flips locally only after addLog returns: status 0 with count 5 becomes 1 and 6. A
            // null status, before the detail loads, takes the else branch.
            if (mFavStatus.value == 0) {
                mFavStatusNum++
                mFavStatus.value = 1
            } else {
                mFavStatusNum--
                mFavStatus.value = 0
            }
        }, {

        })
    }
}
