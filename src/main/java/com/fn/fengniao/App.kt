/*
 * Sets up the app and, when it comes back to the foreground, opens SplashActivity to show an ad.
 * onCreate publishes the instance and registers callbacks that count started activities. When the
 * count goes from zero to one and the checks allow it, they compare the time since the last ad
 * with the configured interval.
 */
package com.fn.fengniao

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import cn.melnoto.main.MainApp
import cn.melnoto.main.page.main.MainActivity
import com.blankj.utilcode.util.SPUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.util.getSpValue
import com.yanbo.lib_screen.VApplication

open class App : MainApp() {
    /**
     * Empty hook for subclasses; it runs at startup only once the "safe" preference is true, and
     * SplashActivity calls it right after the user agrees.
     */
    open fun config() {}

    override fun onCreate() {
        super.onCreate()
        // Set before any activity exists, so SplashActivity can reach the instance through mApp.
        mApp = this
        VApplication.init(this)
        if (getSpValue(this,"safe",false))config()

        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Stamping the time at launch means a return to the foreground within the interval after
        // launch shows no ad.
        SPUtils.getInstance().put(SP_ADVERTISEMENT_LAST_SHOW_TIME, System.currentTimeMillis())
    }
    companion object{
        lateinit var mApp:App
    }

    val TAG = "App"
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so 1 after an increment means the
     * app just came to the foreground.
     */
    private var startedActivityCount = 0
    private val map = ArrayMap<String, String>()
    var ADVERTISEMENT_INTERNAL_TIME = (1000 * 60 * 5).toLong()
    var SP_ADVERTISEMENT_LAST_SHOW_TIME = "SP_ADVERTISEMENT_LAST_SHOW_TIME"
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            BaseApp.topActivity = activity
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
            Log.e(TAG, "onActivityStarted: ${activity::class.java.simpleName}>>>$startedActivityCount")
            //处于后台->前台
            if (startedActivityCount == 1) {
                if (AppConfig.getAppStatus() == -1) return
                if (TextUtils.isEmpty(AppConfig.BASE_URL)){
                    return
                }
                // A return that lands on the splash or main page gets no ad.
                if (activity is SplashActivity || activity is MainActivity) return
                //广告配置项
                val adShowTime =
                    SPUtils.getInstance().getLong(SP_ADVERTISEMENT_LAST_SHOW_TIME, 0)
                val nowTime = System.currentTimeMillis()
                // again_in counts seconds and the stored times count milliseconds: with again_in
                // 300, a return 400000 ms after the last ad passes (400000 > 300000), while one
                // after 200000 ms does not.
                val canShowAdvertisement = (nowTime - adShowTime > AppConfig.getConfigInfo()?.again_in!! * 1000 )
                if (canShowAdvertisement) {
                    SPUtils.getInstance().put(SP_ADVERTISEMENT_LAST_SHOW_TIME, nowTime)
                    val intent = Intent(activity, SplashActivity::class.java)
                    // skip2Main reads this extra and only finishes, which goes back to the
                    // activity that was started.
                    intent.putExtra("toAd", 1)
                    activity.startActivity(intent)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

}
