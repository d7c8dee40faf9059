/*
 * Holds the state for the score-task and daily sign-in screen: each public method runs one API
 * request through launch and writes the result into a MutableLiveData that observers read.
 * getScore and checkAward both call scoreTask after their own request, so mScoreTaskBean is
 * reloaded after either action. sign and mIsGetScore keep the whole ApiResult, while the other
 * requests store only its apiData().
 */
package cn.melnoto.main.page.main.user.score

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SignBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.ui.BaseViewModel
import java.util.Objects

class ScoreTaskViewModel : BaseViewModel() {

    var mScoreTaskBean = MutableLiveData<ScoreTaskBean>()
    var signInfoBean = MutableLiveData<SignInfoBean>()
    var sign = MutableLiveData<ApiResult<SignBean>>()
    var mCheckAward = MutableLiveData<CheckAwardBean>()
    var mIsGetScore = MutableLiveData<ApiResult<Objects>>()

    /**
     * Last arguments passed to getScore, set inside the launched block before the request is sent,
     * so they hold the most recent call's values whatever the request returns.
     */
    var nowDesc: String = ""
    var nowScore: Int = 0
    var nowType: String = ""

    /**
     * 领取任务积分，完成后刷新任务列表
     */
    fun getScore(desc: String, score: Int, type: String) {
        launch(block = {
            nowDesc = desc
            nowScore = score
            nowType = type
            mIsGetScore.value = RetrofitClient.apiService().getScore(desc, score, type)
            scoreTask()
        }, error = {

        })
    }

    /**
     *  检查奖励列表
     */
    fun checkAward(type: String) {
        launch(block = {
            mCheckAward.value = RetrofitClient.apiService().checkAward(type).apiData()
            scoreTask()
        }, error =
        {

        })
    }

    /**
     * 签到信息列表
     */
    fun getSingInfo() {
        launch(block = {
            signInfoBean.value = RetrofitClient.apiService().signInFo().apiData()
        }, error = {

        })
    }

    /**
     * 签到
     */
    fun sign() {
        launch(block = {
            sign.value = RetrofitClient.apiService().sign()
            toastStr.value = (sign.value?.msg)
        }, error = {

        })
    }

    /**
     * 获取积分列表
     */
    fun scoreTask() {
        launch(block = {
            mScoreTaskBean.value = RetrofitClient.apiService().scoreTask().apiData()
        }, error = {

        })

    }

}
