/*
 * Handles taps on the ranking screen's controls. The type given at construction picks the action.
 * A period tap sets the fragment's selType before calling setTop, which reads selType to restyle
 * the header and reload the visible list.
 */
package cn.melnoto.main.page.main.ranking

import android.view.View
import cn.melnoto.main.page.search.SearchActivity
import com.welvovel.base.AppConfig

// type: 0-2 switch the ranking period, 3 opens search, any other value reports a missing network
class RankingClickListener(private val fragment: RankingFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Tapping the period that is already selected does nothing, so the current list is
                // not reloaded again.
                if (fragment.selType != "week") {
                    fragment.selType = "week"
                    fragment.setTop()
                }
            }
            1 -> {
                if (fragment.selType != "month") {
                    fragment.selType = "month"
                    fragment.setTop()
                }
            }
            2 -> {
                if (fragment.selType != "all") {
                    fragment.selType = "all"
                    fragment.setTop()
                }
            }
            3 -> {
                SearchActivity.start(fragment.mContext, SearchActivity.SEARCH_TYPE_VIDEO)
            }
            else -> {
                // The no-network panel uses this branch with type 4. It shows a toast only while
                // still offline, and does nothing once the network is back.
                if (!AppConfig.network) {
                    fragment.mViewModel.toastStr.value = "无网络"
                }
            }
        }
    }
}
