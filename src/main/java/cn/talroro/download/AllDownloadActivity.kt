/*
 * Shows the user's downloads on two tabs, one for downloads in progress and one for finished
 * downloads. Each tab is a fragment inside a ViewPager, with a TabLayout above it. A broadcast
 * receiver listens for the "acton_refresh" action and reloads the finished list through
 * AllDownloadViewModel. The receiver is registered in initView. In onDestroy it is unregistered
 * and the view model's listeners are released, but only when isNullViewModel() returns true.
 */
package cn.talroro.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.talroro.R

import com.google.android.material.tabs.TabLayout
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.view.wiget.CommonTabAdapter

class AllDownloadActivity : BaseVmActivity<AllDownloadViewModel>() {

    private lateinit var mDownloadingFragment: DownloadingFragment
    private lateinit var mDownloadedFragment: DownloadedFragment

    /**
     * The titles follow the order in which initView adds the fragments: in progress first, then
     * finished.
     */
    private var tabTitles = arrayOf("下载中", "已下载")

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AllDownloadActivity::class.java)
            context.startActivity(intent)

        }
    }


    override fun initView() {
        setHeadTitleColor(R.color.text_color)
        setHeadTitle("我的下载")
        setBackVisible(true)
        setBackIsWhite(false)

        val fragments = ArrayList<Fragment>()
        mDownloadingFragment = DownloadingFragment()
        mDownloadedFragment = DownloadedFragment()
        fragments.add(mDownloadingFragment)
        fragments.add(mDownloadedFragment)

        // The adapter is set on the ViewPager before setupWithViewPager is called, because
        // TabLayout builds its tabs from the page titles of the adapter it finds on the pager.
        val adapter = CommonTabAdapter(supportFragmentManager, fragments, tabTitles)
        findViewById<ViewPager>(R.id.tab_vp).adapter = adapter

        findViewById<TabLayout>(R.id.tl_down).setupWithViewPager(findViewById<ViewPager>(R.id.tab_vp))


        // This registration is matched by the unregisterReceiver call in onDestroy, which runs
        // only under that method's isNullViewModel() check.
        val intentFilter = IntentFilter("acton_refresh")
        registerReceiver(receiver, intentFilter)
    }


    override fun initData() {
    }


    override fun getLayoutId(): Int = R.layout.activity_all_download

    override fun getLightMode() = true
    override fun onDestroy() {
        super.onDestroy()
        if (isNullViewModel()) {
            unregisterReceiver(receiver)
            mViewModel.release()
        }
    }

    /**
     * The receiver is created with the activity. On a matching action it reloads finished records
     * from the database, which also leaves edit mode and clears selections.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "acton_refresh") {
                mViewModel.getDownloadedList_2()
            }
        }
    }

    override fun viewModelClass(): Class<AllDownloadViewModel> {
        return AllDownloadViewModel::class.java
    }
}
