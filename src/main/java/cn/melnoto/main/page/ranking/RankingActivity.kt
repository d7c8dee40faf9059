/*
 * Ranking screen: initData asks the view model to fetch ranking categories, and observe binds each
 * new category list to a TaggedChangeObserver built from this activity.
 */
package cn.melnoto.main.page.ranking

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

class RankingActivity : BaseVmActivity<RankingViewModel>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ranking
    }

    override fun initView() {

    }

    override fun viewModelClass(): Class<RankingViewModel> {
        return RankingViewModel::class.java
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun initData() {
        mViewModel.getHomeVodTypeData()
    }

    override fun observe() {
        super.observe()

        // LiveData hands a new observer the current value, so the initial empty list comes first,
        // then the fetched one.
        mViewModel.rankType.observe(this, TaggedChangeObserver(this, 24))
    }
}
