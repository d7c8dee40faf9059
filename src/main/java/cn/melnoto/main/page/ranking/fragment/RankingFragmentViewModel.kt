/*
 * Loads one page of rankings for a category: getData sends the current page, the type_id set by
 * the fragment, and order, which defaults to week.
 */
package cn.melnoto.main.page.ranking.fragment

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.ui.BaseRefreshViewModel

class RankingFragmentViewModel : BaseRefreshViewModel<RankingBean>() {

    var type_id = ""
    var order = "week"

    override suspend fun getData(): ApiListResult<RankingBean> {
        return RetrofitClient.apiService().getRankList(currentPage, type_id, order)
    }

}
