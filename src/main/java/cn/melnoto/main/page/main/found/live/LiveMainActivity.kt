/*
 * Shows live categories as swipeable tabs. initData asks LiveMainViewModel for the tab list, and
 * observe passes each emitted list to fillTab. fillTab makes one LiveMainFragment per entry,
 * labelled with its type_name and given its content string, then binds the pager and tab strip.
 * The back icon closes the screen.
 */
package cn.melnoto.main.page.main.found.live

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import cn.melnoto.main.R
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.bean.LiveTabBean
import com.welvovel.base.ui.AbsFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.view.wiget.CommonTabAdapter

class LiveMainActivity : BaseVmActivity<LiveMainViewModel>() {

    var mList: MutableList<AbsFragment> = ArrayList()
    var mTitle: MutableList<String> = ArrayList()

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        mViewModel.getLiveTabs()
    }

    override fun viewModelClass() = LiveMainViewModel::class.java

    override fun observe() {
        super.observe()
        // Observed with this activity as owner, so a list only reaches fillTab while the activity
        // is active.
        mViewModel.tabBean.observe(this) {
            fillTab(it)
        }
    }

    /**
     * Titles and fragments are appended in pairs, so mTitle[i] labels mList[i]. A repeat emission
     * replaces the tabs already there.
     */
    fun fillTab(tablist : List<LiveTabBean>){
        mTitle.clear()
        mList.clear()
        tablist.forEach {
            mTitle.add(it.type_name)
            mList.add(LiveMainFragment.newInstance(it.content))
        }
        val adapter = CommonTabAdapter(supportFragmentManager, mList, mTitle.toTypedArray())
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // Linked after the adapter is set, so the tabs are built from the new pages.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.viewpager))
    }

    override fun getLayoutId() = R.layout.activity_live_main

    override fun getLightMode() = true
}
