package cn.melnoto.main.page.main.home

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.ui.BaseVmFragment
import home.ui.handlers.HomeClickListener
import home.ui.handlers.HomeDataObserver

/**
 * 首页：分类标签与各分类页、轮播背景、继续观看条。
 * The view model is the activity's, so isGet raised by MainActivity's config load reaches it.
 */
class HomeFragment : BaseVmFragment<MainViewModel>() {

    /** Tab labels, one per page in [fragments]; filled by HomeDataObserver kind 0. */
    val tabTitles: MutableList<String> = ArrayList()
    val fragments: MutableList<Fragment> = ArrayList()

    /** Name of the selected category, used as the genre by HomeCategoryClickListener. */
    var typeName = ""

    /**
     * The selected tab gets the bold 22sp label, the one left goes back to the plain text.
     */
    val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            typeName = tabTitles.getOrElse(tab.position) { "" }
            tab.customView = TextView(requireActivity()).apply {
                textSize = 22f
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                setTextColor(resources.getColor(R.color.main))
                text = tab.text
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.customView = null
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun isActivityMode(): Boolean = true

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(HomeClickListener(this, 0))
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getHomeVodTypeData()
    }

    override fun onResume() {
        super.onResume()
        // Back from the player the newest history entry may have changed.
        mViewModel.getHisBean_2()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) mViewModel.getHisBean_2()
    }

    override fun observe() {
        super.observe()
        mViewModel.vodTypeBean.observe(viewLifecycleOwner, HomeDataObserver(this, 0))
        mViewModel.hisBean.observe(viewLifecycleOwner, HomeDataObserver(this, 1))
        mViewModel.nowBannerImg.observe(viewLifecycleOwner, HomeDataObserver(this, 2))
        mViewModel.isGet.observe(viewLifecycleOwner, HomeDataObserver(this, 3))
        LiveEventBus.get<Any?>("changeTab").observe(viewLifecycleOwner, HomeDataObserver(this, 4))
    }
}
