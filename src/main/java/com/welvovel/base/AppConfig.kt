/*
 * Holds process-wide state in one singleton: app status, the cached server config, the logged-in
 * user, reading settings and a local video playback history. Most values are read lazily from
 * shared preferences through getSpValue and decoded with Gson. The first read of baseUrl, or any
 * read while BASE_URL is still empty, also loads user info and reading settings, so userInfo and
 * bookSettingBean depend on that read or on calling the init methods directly. Writers store JSON
 * with putSpValue and then re-read it, and login changes are posted on the
 * "user_login_state_changed" LiveEventBus channel.
 */
package com.welvovel.base

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.bean.AdvertisementBean
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.ReadStyle
import com.welvovel.base.bean.Setting
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.his.HisUtils
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue
import java.io.File

object AppConfig {
    const val STATUS_RECYVLE = -1
    const val STATUS_NORMAL = 1
    /**
     * Stays at STATUS_RECYVLE until setAppStatus is called.
     */
    @JvmField var appStatus = STATUS_RECYVLE
    fun getAppStatus() = appStatus
    fun setAppStatus(status: Int) { appStatus = status }

    val DEFAULT_PAGE_LIMIT = 20

    @JvmField var configInfo: AppConfigBean? =null
    fun getConfigInfo() = configInfo

    /**用户信息
     */
    @JvmField var userInfo: LoginDataBean? = null
    fun getUserInfo() = userInfo
    var TOKEN_JQ = ""
    /**
     * Caches the stored "base_token" in TOKEN_JQ, but an empty stored value is read again on every
     * access.
     */
    val baseToken: String
        get() {
            if (TextUtils.isEmpty(TOKEN_JQ)) {
                TOKEN_JQ = getSpValue(BaseApp.instance, "base_token", "") as String
            }
            return TOKEN_JQ
        }
    var BASE_URL = ""
    /**
     * Config is decoded only while configInfo is null. inHost is set once a config exists and is
     * never cleared here. While BASE_URL stays empty, each access re-reads it and reloads user
     * info and settings.
     */
    val baseUrl: String
        get() {
            if (configInfo == null) {
                val json = (getSpValue(BaseApp.instance, "AppConfig", "") as String)
                configInfo = Gson().fromJson(json, AppConfigBean::class.java)
            }
            if (configInfo != null) {
                inHost = true
            }
            if (TextUtils.isEmpty(BASE_URL)) {
                BASE_URL = getSpValue(BaseApp.instance, "base_url", "") as String
                initUserInfo()
                initSetting()
            }
            return BASE_URL
        }


    /**
     * The JVM name is needed because the property's default getter would clash with the isLogin()
     * function below.
     */
    @get:JvmName("isLoginValue") val isLogin get() = userInfo != null
    fun isLogin() = isLogin
    /**
     * The !! cannot fail after the isLogin check; the value is an empty string when no user is
     * loaded.
     */
    @get:JvmName("tokenValue") val token get() = if (isLogin) userInfo!!.getToken() else ""
    fun getToken() = token

    var inHost = false
    var order = "week"
    var mVolume = 1f
    var mVideoHisFile: File? = null

    var network = true

    /**
     * If storage is not writable it returns early, so any earlier mVideoHisBean (or null) is kept.
     * A parse failure replaces the history with an empty bean and writes that back over the
     * unreadable file.
     */
    fun initVideoHis() {
        if (!HisUtils.isExternalStorageAvailableAndWritable()) return
        mVideoHisFile = HisUtils.getSaveDir("fengniao_data")
        if (mVideoHisFile != null) {
            val contentBook = HisUtils.readFromFile(mVideoHisFile!!)
            if (!TextUtils.isEmpty(contentBook)) {
                try {
                    mVideoHisBean = Gson().fromJson(contentBook, VideoHisBean::class.java)
                } catch (e: Exception) {
                    mVideoHisBean = VideoHisBean()
                    savePlaybackHistory()
                }

            } else {
                mVideoHisBean = VideoHisBean()
            }
        } else {
            mVideoHisBean = VideoHisBean()
        }
    }

    var mVideoHisBean: VideoHisBean? = null //视屏播放记录，录在本地

    /**
     * Does nothing until initVideoHis has set a file. Gson writes a null bean as "null".
     */
    fun savePlaybackHistory() {
        var json = Gson().toJson(mVideoHisBean)
        if (mVideoHisFile != null) {
            HisUtils.writeToFile(mVideoHisFile!!, json)
        }
    }

    /**
     * Returns the first ad whose position equals p whatever its status; null when the config or
     * list is missing.
     */
    fun getAdData(p: Int): AdvertisementBean? {
        configInfo?.getAd_list()?.forEach {
            if (p == it.getPosition()) {
                return it
            }
        }
        return null
    }

    // 只看第一个位置匹配的广告，未启用时返回空
    fun getAdId(p: Int): String {
        // Example: if the first entry with position 3 has status 0, the result is "" even when a
        // later entry with position 3 is enabled.
        configInfo?.getAd_list()?.forEach {
            if (p == it.getPosition()) {
                return if (it.getStatus() == 1) it.getTag() else ""
            }
        }
        return ""
    }

    @JvmField var bookSettingBean: Setting? = null
    fun getBookSettingBean() = bookSettingBean

    /**
     * 初始化书籍设置，默认护眼模式，亮度跟随系统
     *
     */
    fun initSetting() {
        val json = (getSpValue(BaseApp.instance, "book_setting", "") as String)
        // Defaults are built only when nothing is stored; any stored JSON wins.
        if (json.isNotEmpty()) {
            bookSettingBean = Gson().fromJson(json, Setting::class.java)
        } else {
            Setting().apply {
                setDayStyle(false)
                setReadBgColor(R.color.sys_protect_eye_bg)
                setReadStyle(ReadStyle.protectedEye)
                setReadWordSize(20f)
                setReadWordColor(R.color.sys_protect_eye_word)
                setBrightProgress(50)
                setBrightFollowSystem(true)
                setAutoScrollSpeed(50)
            }.also {
                bookSettingBean = it
            }
        }
    }

    /**
     * 保存书籍设置
     */
    fun saveSetting(setting: Setting) {
        putSpValue(BaseApp.instance, "book_setting", Gson().toJson(setting))
        // Re-reading makes bookSettingBean a fresh decoded copy, not the instance passed in.
        initSetting()
    }

    /**
     * 重新获取userinfo
     */
    fun initInfo() {
        initUserInfo()
    }

    /**
     * 初始化用户信息
     */
    fun initUserInfo() {
        val json = getSpValue(BaseApp.instance, "userinfo", "") as String
        // An empty stored value leaves userInfo untouched, which is why clearUserInfo nulls the
        // field itself.
        if (json.isNotEmpty()) {
            userInfo = Gson().fromJson(json, LoginDataBean::class.java)
        }
    }

    /**
     * 刷新用户信息
     */
    fun reSetUserInfo(userinfo: LoginDataBean) {
        putSpValue(BaseApp.instance, "userinfo", Gson().toJson(userinfo))
        initInfo()
        // Posted after the reload so observers already see the new userInfo.
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(true)
    }

    /**
     * 清空用户信息
     */
    fun clearUserInfo() {
        userInfo = null
        // Storing an empty string makes later initUserInfo calls skip decoding.
        putSpValue(BaseApp.instance, "userinfo", "")
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(false)
    }

    /**
     * 前往SplashActivity
     */
    fun toSplash() {
        val intent = Intent()
        intent.setClassName(BaseApp.instance, "com.fn.fengniao.SplashActivity")
        // NEW_TASK is required because the activity is started from the application context, not
        // an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApp.instance.startActivity(intent)
    }

    fun toLogin(isPlay: Boolean = true) {
        val intent = Intent()
        intent.setClassName(BaseApp.instance, "cn.melnoto.main.page.login.LoginActivity")
        intent.putExtra("isPlay", isPlay)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApp.instance.startActivity(intent)
    }

    fun toFeedback(name: String, type: Int) {
        val intent = Intent()
        intent.setClassName(BaseApp.instance, "cn.melnoto.main.page.feedback.FeedbackVideoActivity")
        intent.putExtra("name", name)
        intent.putExtra("type", type)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApp.instance.startActivity(intent)
    }

    fun toUserHomeActivity(user_id: Int) {
        val intent = Intent()
        intent.setClassName(
            BaseApp.instance,
            "cn.melnoto.main.page.main.user.user_home.UserHomeActivity"
        )
        intent.putExtra("user_id", user_id)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApp.instance.startActivity(intent)
    }

    /**
     * Reads "jx" fresh on every call, with no caching, unlike baseToken.
     */
    fun getBaseToken2(): String = getSpValue(BaseApp.instance, "jx", "") as String
}
