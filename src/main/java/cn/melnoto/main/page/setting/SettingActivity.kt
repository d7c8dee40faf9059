package cn.melnoto.main.page.setting

import android.view.View
import android.widget.TextView

import cn.melnoto.main.R
import cn.melnoto.main.page.collect.TaggedLiveDataObserver
import cn.melnoto.main.util.DataCleanManager
import cn.talroro.cast.TaggedChangeObserver

import com.blankj.utilcode.util.AppUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

/**
 * Settings: avatar, nickname, profile, update check, cache size and clearing, the agreement pages
 * and logout; every row goes through SettingClickListener with its action.
 */
class SettingActivity : BaseVmActivity<SettingViewModel>() {

    /** Links of the disclaimer (mzsm) and user convention (yhgy) pages. */
    class SpjjBean(var mzsm: String = "", var yhgy: String = "")

    /** Null while no links are known: SettingClickListener then opens its fixed pages. */
    var spjjBean: SpjjBean? = null

    override fun viewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun getLightMode(): Boolean = true

    override fun initView() {
        setHeadTitle("设置")
        setHeadTitleColor(R.color.text_color)
        setBackVisible(true)
        setBackIsWhite(false)
        // Row ids in the order of SettingClickListener's actions 0..10.
        val rows = intArrayOf(
            R.id.ll_avatar, R.id.ll_update, R.id.ll_nickname, R.id.tv_save_nickname, R.id.tv_logout,
            R.id.ll_user_info, R.id.ll_clear_cache, R.id.ll_mzsm, R.id.ll_user_agreement,
            R.id.ll_privacy, R.id.ll_yhgy
        )
        rows.forEachIndexed { action, id -> findViewById<View>(id).setOnClickListener(SettingClickListener(this, action)) }
        findViewById<TextView>(R.id.tv_version).text = "v" + AppUtils.getAppVersionName()
    }

    override fun initData() {
        initappCacheSize()
    }

    override fun onResume() {
        super.onResume()
        // The rows that need a user show only while one is logged in.
        val login = AppConfig.isLogin()
        val visibility = if (login) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_avatar).visibility = visibility
        findViewById<View>(R.id.ll_nickname).visibility = visibility
        findViewById<View>(R.id.tv_logout).visibility = visibility
        if (!login) findViewById<View>(R.id.ll_ChangeNickname).visibility = View.GONE
        findViewById<TextView>(R.id.tv_nickname).text = AppConfig.getUserInfo()?.user_nick_name ?: ""
    }

    fun initappCacheSize() {
        findViewById<TextView>(R.id.tv_cache_size).text = DataCleanManager.getTotalCacheSize(this)
    }

    override fun observe() {
        super.observe()
        mViewModel.setNicknameBean.observe(this, TaggedChangeObserver(this, 26))
        // Any kind above 6 is the settings branch (update check result).
        mViewModel.appUnDataBean.observe(this, TaggedLiveDataObserver(this, mViewModel, 7))
    }
}
