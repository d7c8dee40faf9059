/*
 * Titles each category tab with the type_name of the VodTypeBean at the tab's position. Both type
 * branches set the same text, so type does not change the title.
 */
package cn.melnoto.main.page.main.ranking

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvovel.base.bean.VodTypeBean

class RankingTabConfigurator(private val list: List<VodTypeBean>, private val type: Int) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (type) {
            0 -> {
                // The position matches the pager position, because the same list backs both the
                // pages and the tabs.
                tab.text = list[position].type_name
            }
            else -> {
                tab.text = list[position].type_name
            }
        }
    }
}
