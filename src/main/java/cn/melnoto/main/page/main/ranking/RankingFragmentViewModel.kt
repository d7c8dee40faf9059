/*
 * Supplies ranking pages for one category. getData requests page currentPage of the rank list,
 * filtered by type_id and ordered by period. RankingChildFragment sets both values before
 * refreshing.
 */
package cn.melnoto.main.page.main.ranking

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.ui.BaseRefreshViewModel

class RankingFragmentViewModel : BaseRefreshViewModel<RankingBean>() {

    var type_id: String = ""
    var order = "week"

    override suspend fun getData(): ApiListResult<RankingBean> {
        return RetrofitClient.apiService().getRankList(currentPage, type_id,order)
    }
}
