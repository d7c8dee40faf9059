/*
 * Hosts the ranking screen, backed by MainViewModel: a week, month or all-time period selector, a
 * search button, and category tabs over a ViewPager2 of RankingChildFragment pages. Loading runs
 * through LiveData. When rankType holds an empty list, initView or onHiddenChanged sets isGet to
 * true. RankingObserver then requests the categories, and builds the pages, pager adapter and tabs
 * once the list arrives. Period taps go through RankingClickListener to selType and setTop. A
 * no-network panel appears only while offline with an empty category list.
 */
package cn.melnoto.main.page.main.ranking

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.bus.Bus

class RankingFragment: BaseVmFragment<MainViewModel>() {


    /**
     * Holds "week", "month" or "all", the same strings the rank-list request sends as its order.
     */
    var selType = "week"
    var fragmentStateAdapter: FragmentStateAdapter? = null
    val listColor = arrayOf(R.color.tab_text_color1, R.color.tab_text_color2, R.color.tab_text_color3, R.color.tab_text_color4, R.color.tab_text_color5, R.color.tab_text_color6)

    override fun getLayoutId(): Int {
        return R.layout.fragment_ranking
    }

    /**
     * Filled once by RankingObserver, in the same order as the pager positions, so setTop can
     * index it with currentItem.
     */
    val fragments: ArrayList<RankingChildFragment> = arrayListOf()
    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }



    @SuppressLint("ResourceAsColor")
    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_top1).setOnClickListener(RankingClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_top2).setOnClickListener(RankingClickListener(this, 1))
        requireView().findViewById<LinearLayout>(R.id.ll_top3).setOnClickListener(RankingClickListener(this, 2))
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(RankingClickListener(this, 3))
        // A zero-height indicator hides the underline, so the selected tab is told apart only by
        // the text styling set below.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorHeight(0)
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs start with no custom view. The first callback creates a TextView that
                // copies the tab text, and later callbacks only restyle it.
                if (tab.customView == null) {
                    val selTv = TextView(activity)
                    selTv.textSize = 18f
                    selTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    selTv.setTextColor(resources.getColor(R.color.text_color))
                    selTv.text = tab.text
                    tab.customView = selTv
                } else {
                    val tabSelTv = tab.customView as TextView?
                    tabSelTv?.textSize = 18f
                    tabSelTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tabSelTv?.setTextColor(resources.getColor(R.color.text_color))
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    val unSelTv = TextView(activity)
                    unSelTv.textSize = 18f
                    unSelTv.setTextColor(resources.getColor(R.color.text_color2))
                    unSelTv.text = tab.text
                    tab.customView = unSelTv
                } else {
                    val tabUnSelTv = tab.customView as TextView?
                    tabUnSelTv?.textSize = 18f
                    tabUnSelTv?.setTextColor(resources.getColor(R.color.text_color2))
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Only an existing empty list starts a load. A null value does not, and RankingObserver
        // skips the request if categories are already present.
        if (mViewModel.rankType.value != null && mViewModel.rankType.value!!.isEmpty()) {
            mViewModel.isGet.value = true
        }

        if (!AppConfig.network && mViewModel.rankType.value != null && mViewModel.rankType.value!!.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility = View.GONE
        }

        // Each "network" event re-checks the panel. It is hidden when online, or when rankType is
        // null or already has items.
        Bus.observe<Boolean>("network", this) {
            if (it || mViewModel.rankType.value == null || mViewModel.rankType.value!!.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_no_network).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_no_network).setOnClickListener(RankingClickListener(this, 4))
    }

    override fun observe() {
        // Both observers are tied to this fragment's lifecycle. Type 0 builds the pages from the
        // category list, and type 1 starts loading when isGet becomes true.
        mViewModel.rankType.observe(this, RankingObserver(this, 0))
        mViewModel.isGet.observe(this, RankingObserver(this, 1))
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again retries the category load if it is still empty.
        if (!hidden && mViewModel.rankType.value != null && mViewModel.rankType.value!!.isEmpty()) {
            mViewModel.isGet.value = true
        }
    }

    @SuppressLint("SetTextI18n")
    fun setTop(){
        // Before the categories load there are no pages, so only the header and AppConfig.order
        // change.
        if (fragments.size != 0) {
            fragments[requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem].initData(selType)
        }
        // Stored so that other category pages use this period when they are next set up or shown.
        AppConfig.order = selType
        // For example, with selType "month", tv_top2 becomes 20f and view_top2 shows, while the
        // other two labels are 16f with their markers gone.
        requireView().findViewById<TextView>(R.id.tv_top1).textSize = if (selType == "week") 20f else 16f
        requireView().findViewById<TextView>(R.id.tv_top2).textSize = if (selType == "month") 20f else 16f
        requireView().findViewById<TextView>(R.id.tv_top3).textSize = if (selType == "all") 20f else 16f
        requireView().findViewById<View>(R.id.view_top1).visibility = if (selType == "week") View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.view_top2).visibility = if (selType == "month") View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.view_top3).visibility = if (selType == "all") View.VISIBLE else View.GONE
    }
}
