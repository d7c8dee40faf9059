/*
 * Builds a tabbed page by pairing a TabLayout with a ViewPager through CommonTabAdapter, using
 * MainViewModel as its view model. The two titles and the fragment list go into the adapter, and
 * the TabLayout is then bound to that same ViewPager.
 */
package cn.melnoto.main.page.main.drama

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.view.wiget.CommonTabAdapter

class FoundFragment : BaseVmFragment<MainViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_found2
    }


    override fun initView() {
        val titles = arrayOf(
            "推荐",
            "剧场"
        )

        val fragments = ArrayList<Fragment>()
        view!!.findViewById<ViewPager>(R.id.view_pager).adapter = CommonTabAdapter(childFragmentManager, fragments, titles)
        // The TabLayout is bound only after the adapter has been set on the pager.
        view!!.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * This fragment observes nothing.
     */
    override fun observe() {

    }

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

}
