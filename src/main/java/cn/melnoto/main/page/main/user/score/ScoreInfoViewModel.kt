/*
 * Supplies the refresh list's pages of score log entries, passing the base class's current page
 * and the type set by the fragment to getScoreLog.
 */
package cn.melnoto.main.page.main.user.score

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.ScoreInfoBean
import com.welvovel.base.ui.BaseRefreshViewModel

class ScoreInfoViewModel :BaseRefreshViewModel<ScoreInfoBean>() {
    var type=0
    override suspend fun getData(): ApiListResult<ScoreInfoBean> {
        return RetrofitClient.apiService().getScoreLog(currentPage,type)
    }
}
