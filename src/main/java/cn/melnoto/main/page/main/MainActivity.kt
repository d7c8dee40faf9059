/*
 * Hosts a four-tab bottom bar that swaps fragments in R.id.frameLayout, along with a quit dialog,
 * a notice dialog, a timed screen-ad dialog and an interaction ad. At startup initView calls sel,
 * which marks the tab at selIndex and calls addFragment. addFragment posts the index on the
 * "home_show_page" bus and then calls addAndShow. Switching tabs needs cancelSel on the old
 * selIndex before selIndex changes and sel runs, as onActivityResult does. mHandler holds the
 * delayed ad runnables, and isDelayMillis and isShow gate showAd in onStart and onResume.
 */
package cn.melnoto.main.page.main

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.main.ranking.RankingFragment
import cn.melnoto.main.page.main.user.UserFragment2
import cn.melnoto.main.page.videos.zp.VideoAllFragment

import com.cat.sdk.ad.ADError
import com.cat.sdk.ad.ADInteractionAd
import com.cat.sdk.ad.ADListener
import com.cat.sdk.ad.ADMParams
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.AbsFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.NoticeDialogFragment
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.GlideUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.message.inapp.InAppMessageManager

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseVmActivity<MainViewModel>(){

    /**
     * 显示Fragment
     */
    var showFragment: AbsFragment? = null

    /**
     * 选中的下标
     */
    var selIndex = DEFAULT_SEL_INDEX

    var upNewApp = false

    var interad: ADInteractionAd? = null

    var isDelayMillis = false
    var isShow = false

    var mRunnable: MyRunnable? = null

    // Posts to the main looper, so showAd runs on the main thread whichever thread runs this
    // runnable.
    class MyRunnable(var mainActivity: MainActivity) : Runnable {
        override fun run() {
            Handler(Looper.getMainLooper()).post {
                mainActivity.showAd()
            }
        }
    }

    // Every key, back or not, returns false and super.onKeyDown is never called.
    override fun onKeyDown(keyCode:Int, event: KeyEvent?):Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The click listeners receive this holder rather than the Dialog, and its element is
            // filled before they are built.
            val byDialog = Ref.ObjectRef<Dialog>()
            byDialog.element = Dialog(this, R.style.CenterDialogStyle)
            val view = View.inflate(this, R.layout.dialog_quit, null)
            val adlayout = view.findViewById<FrameLayout>(R.id.tt_ad_view)
            TextUtils.isEmpty(AppConfig.getAdId(13))
            view.findViewById<View>(R.id.tv_Quit).setOnClickListener(
                DispatchClickListener(byDialog, this, 4)
            )
            view.findViewById<View>(R.id.cancel).setOnClickListener(
                DismissDialogClickListener(
                    byDialog,
                    1
                )
            )
            val wm = byDialog.element!!.window!!.attributes
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the width and wraps
            // its content height.
            wm.width = -1
            wm.height = -2
            byDialog.element!!.window!!.attributes = wm
            byDialog.element!!.window!!.setGravity(Gravity.CENTER)
            // The window attributes double as the content view's layout params, because
            // WindowManager.LayoutParams extends ViewGroup.LayoutParams.
            byDialog.element!!.addContentView(view, wm)
            byDialog.element!!.show()
            return false
        }
        return false
    }

    override fun getLayoutId()= R.layout.activity_main

    // Each tab keeps one instance for the activity's life, so addAndShow can show an already added
    // fragment instead of adding it again.
    var mHomeFragment = HomeFragment()
    var mFoundFragment = RankingFragment()
    var mZpFragment = VideoAllFragment()
    var mUserFragment = UserFragment2()

    override fun initData() {
        isShowActivity = true
    }

    // Runs add or show, and the hide of the previous fragment, in one transaction.
    // commitNowAllowingStateLoss runs it synchronously, so showFragment matches the manager's
    // state at once, and it does not throw after state is saved.
    fun addAndShow(fragment: AbsFragment) {
        val fts = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            fts.show(fragment)
        } else {
            fts.add(R.id.frameLayout, fragment)
        }
        if (showFragment != null) {
            fts.hide(showFragment!!)
        }
        fts.commitNowAllowingStateLoss()
        showFragment = fragment
    }

    // sel runs first so the home fragment is in place before any notice dialog shows over it.
    override fun initView() {
        sel()
        if (AppConfig.getConfigInfo()?.notice_status==1){
            showNotice()
        }
        initLLSel()
        if (AppConfig.getConfigInfo()?.screen_ad?.status==1){
            // out_seconds is in seconds, so 5 becomes a 5000 ms delay before showAdDialog. It
            // throws if status is 1 while out_seconds is null.
            mHandler.postDelayed(
                MyRunnable2(this),
                ((AppConfig.getConfigInfo()?.screen_ad?.out_seconds!!) * 1000).toLong()
            )
        }
        val mainLiveEvent = LiveEventBus.get("network", Boolean::class.javaObjectType)
        // A sticky observer also gets the last value posted before it registered. A false value
        // does nothing, and a null value throws at the !!.
        mainLiveEvent.observeSticky(this, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                if (aBoolean!! && !AppConfig.inHost) {
                    mViewModel.getHost()
                } else if (aBoolean && AppConfig.inHost) {
                    mViewModel.isGet.setValue(true)
                }
            }
        })
        InAppMessageManager.getInstance(this).showCardMessage(this, "main") { }
    }

    fun initLLSel() {
        // Tab indices 0 to 3 map to ll_1, ll_3, ll_4 and ll_5; there is no ll_2.
        ll_1.setOnClickListener(MainTabClickListener(this, 0))
        ll_3.setOnClickListener(MainTabClickListener(this, 1))
        ll_4.setOnClickListener(MainTabClickListener(this, 2))
        ll_5.setOnClickListener(MainTabClickListener(this, 3))
    }

    // Only marks the tab at selIndex and never clears the others, so the previous tab must be
    // cleared with cancelSel beforehand.
    fun sel() {
        val selColor = resources.getColor(R.color.main)
        if (selIndex == 0) {
            iv1.isSelected = true
            tv1.setTextColor(selColor)

        } else if (selIndex == 1) {
            iv3.isSelected = true
            tv3.setTextColor(selColor)

        } else if (selIndex == 2) {
            iv4.isSelected = true
            tv4.setTextColor(selColor)

        } else if (selIndex == 3) {
            iv5.isSelected = true
            tv5.setTextColor(selColor)
        }
        addFragment(selIndex)
    }

    override fun getLightMode(): Boolean
        = true

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    var isFront = true

    override fun observe() {
        super.observe()
        mViewModel.apply {
            isGet.observe(this@MainActivity, AppUpdateObserver(this, this@MainActivity, 0))
            isHome.observe(this@MainActivity, AppUpdateObserver(
                this,
                this@MainActivity,
                1
            ))
        }
    }

    // The position is posted even when it is out of range. An index outside 0 to 3 then returns
    // without changing fragments.
    fun addFragment(position: Int) {
        LiveEventBus.get("home_show_page", Int::class.javaObjectType).post(position)
        val f = when (position) {

            DEFAULT_SEL_INDEX -> mHomeFragment

            // Tab 1 shows mZpFragment and tab 2 shows mFoundFragment, which is not the order the
            // fields are declared in.
            1 -> mZpFragment

            2 -> mFoundFragment

            3 -> mUserFragment

            else -> return
        }
        addAndShow(f)
    }

    // Clears the tab at the current selIndex, so it must run before selIndex is reassigned. It
    // also hides the iv_sel marker, which sel does not show again.
    fun cancelSel() {
        when (selIndex) {
            0 -> {
                tv1.visibility = View.VISIBLE
                tv1.setTextColor(Color.GRAY)
                iv_sel1.visibility = View.GONE
                iv1.isSelected = false
            }
            1 -> {
                tv3.visibility = View.VISIBLE
                tv3.setTextColor(Color.GRAY)
                iv_sel3.visibility = View.GONE
                iv3.isSelected = false
            }
            2 -> {
                tv4.visibility = View.VISIBLE
                tv4.setTextColor(Color.GRAY)
                iv_sel4.visibility = View.GONE
                iv4.isSelected = false
            }
            3 -> {
                tv5.visibility = View.VISIBLE
                tv5.setTextColor(Color.GRAY)
                iv_sel5.visibility = View.GONE
                iv5.isSelected = false
            }
        }
    }

    companion object {

        private const val DEFAULT_SEL_INDEX = 0
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data returns early even though data is not read afterwards, so the reset to the
        // home tab needs a non-null Intent.
        if (data == null) return
        // For example, with selIndex 2, request 999 and result 1 clear tab 2, set selIndex to 0
        // and select home. If home is already selected, nothing happens.
        if (requestCode == 999 && resultCode == 1) {
            if (selIndex != DEFAULT_SEL_INDEX) {
                cancelSel()
                selIndex = DEFAULT_SEL_INDEX
                sel()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reaching an existing instance with the "exit" extra set to true closes this activity.
        if (null!=intent&&intent.getBooleanExtra("exit", false)) {
            finish()
        }
    }

    var isShowActivity = true

    override fun onStart() {
        super.onStart()
        isShowActivity = true
        // onStart and onResume run the same check, and isShow makes only the first of them call
        // showAd.
        if (isDelayMillis&&!isShow) {
            isShow=true
            showAd()
        }
    }

    override fun onResume() {
        super.onResume()
        isShowActivity = true
        if (isDelayMillis&&!isShow) {
            isShow=true
            showAd()
        }
        // Shows the update dialog again on every resume as long as both conditions hold.
        if (upNewApp&&mViewModel.appUnDataBean.value!=null){
            ToNewAppDialog(this,mViewModel.appUnDataBean.value!!).show()
        }
    }

    override fun onStop() {
        super.onStop()
        isShowActivity = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending MyRunnable and MyRunnable2 callbacks so they cannot run against the
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
        interad?.destory()
    }

    // The no-argument Handler binds to the looper of the thread that constructs the activity.
    var mHandler: Handler = Handler()
    // Only the delayed path sets mRunnable, so only that path blocks later calls. With seconds of
    // 3, showAd runs after 3000 ms, and with 0 or less it runs at once. A null adData does
    // nothing.
    fun initAd() {
        if (mRunnable!=null){
            return
        }
        val adData=AppConfig.getAdData(2)
        if (adData!=null){
            if (adData.seconds>0){
                mRunnable=MyRunnable(this)
                mHandler.postDelayed(
                    mRunnable!!,
                    (adData.seconds*1000).toLong()
                )
            }else{
                showAd()
            }
        }
    }

    // Each call builds a new ad and replaces interad, and onDestroy destroys whichever one interad
    // holds at that time. The listener callbacks do nothing.
    fun showAd() {
        val  adMParams=ADMParams.Builder()
            .slotId(AdConfig.testinteraction)
            .build()
        interad= ADInteractionAd(this,adMParams,object : ADListener {
            override fun onADError(adInfo: ADError?) {
            }

            override fun onADClosed() {
            }

            override fun onADLoaded() {
            }
        })
        interad!!.loadAD()

    }

    private fun showAdDialog() {
        val byDialog = Ref.ObjectRef<Dialog>()
        byDialog.element = Dialog(this, R.style.CenterDialogStyle)
        val view = View.inflate(this, R.layout.dialog_home_ad, null)
        val iv_content = view.findViewById<ImageView>(R.id.iv_content)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        val tv_submit = view.findViewById<TextView>(R.id.tv_submit)
        view.findViewById<TextView>(R.id.close_ad).setOnClickListener(
            DismissDialogClickListener(byDialog, 0)
        )
        // If the config or screen_ad is null, the dialog still shows, with the layout's default
        // image and text.
        val configInfo = AppConfig.getConfigInfo()
        if (configInfo!=null){
            val screenAd=configInfo.screen_ad
            if (screenAd!=null){
                GlideUtil.loadImage(mContext!!,screenAd.ad_img,iv_content)
                tv_content.text=screenAd.title
                tv_submit.text=screenAd.button
                tv_submit.setOnClickListener(
                    DispatchClickListener(screenAd, this, 3)
                )
            }
        }
        val wm = byDialog.element!!.window!!.attributes
        wm.width = -1
        wm.height = -2
        byDialog.element!!.window!!.attributes = wm
        byDialog.element!!.window!!.setGravity(Gravity.CENTER)
        byDialog.element!!.addContentView(view, wm)
        byDialog.element!!.show()
    }

    // Unlike MyRunnable, this calls showAdDialog directly on the thread of the handler that runs
    // it, which is mHandler here.
    class MyRunnable2(var mainActivity: MainActivity) : Runnable {
        override fun run() {
            mainActivity.showAdDialog()
        }
    }

    fun showNotice() {
        // A new instance is built on each call, so isAdded is false before show. The !! calls
        // require the config to be non-null, which initView's notice_status check ensures when it
        // calls this.
        val instance = NoticeDialogFragment.instance(
            "我知道了",
            AppConfig.getConfigInfo()!!.notice_content,
            AppConfig.getConfigInfo()!!.notice_title
        )
        if (!instance.isAdded) {
            instance.show(supportFragmentManager, "NoticeDialogFragment")
        }
        instance.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, view: Any?, value: Any?) {

            }

        })
    }
}
