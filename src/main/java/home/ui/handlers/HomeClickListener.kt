package home.ui.handlers

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.search.SearchActivity
import cn.talroro.PlayerActivityConfig

/**
 * Clicks of the home screen. Kind 0 opens the video search, 6 closes the "continue watching" bar,
 * 7 opens the video of that bar.
 */
class HomeClickListener(val fragment: HomeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> SearchActivity.start(fragment.mContext, SearchActivity.SEARCH_TYPE_VIDEO)
            6 -> fragment.requireView().findViewById<ConstraintLayout>(R.id.conPlayHis).visibility = View.GONE
            7 -> {
                // The bar shows the newest history entry, so that entry's video is opened.
                fragment.mViewModel.hisBean.value?.let {
                    PlayerActivityConfig.startBySearchResult(it.vod_id)
                }
            }
        }
    }
}
