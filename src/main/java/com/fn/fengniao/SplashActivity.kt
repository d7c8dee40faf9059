/*
 * Shows the launch ad, asks for the safety agreement on first use and then moves on to
 * MainActivity. initView picks the ad or an immediate jump and shows SafeDialog until "safe" is
 * stored. Ad callbacks, the dialog and onResume all go through skip2Main, where canJump requires
 * two calls before leaving. getData packs the device ID with any invite code from the clipboard,
 * encrypts it and passes it to the view model.
 */
package com.fn.fengniao

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.FrameLayout
import cn.talroro.R
import cn.melnoto.main.page.login.SafeDialog
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.main.found.book.comics.ComicsObserver
import cn.melnoto.main.util.ClipBoardUtil
import com.blankj.utilcode.util.LogUtils
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADSplashAd
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.SystemUtil
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue
import com.wc.mycode.JniUtils

class SplashActivity : BaseVmActivity<SplashViewModel>() {

    override fun getLayoutId() = R.layout.activity_splash
    var dialog: SafeDialog? = null
    /**
     * Arming flag for skip2Main: the first call only sets it, onPause clears it, and onResume
     * makes the pending call.
     */
    var canJump = false

    // ComicsObserver's config branch reads this flag; nothing acts on it.
    companion object { const val unusedFlag = 0 }

    override fun initView() {
        adContainer = findViewById(cn.talroro.R.id.splash_container)
        // On the first launch no ad is loaded; this skip2Main call only arms canJump, and the jump
        // comes from onResume or the dialog.
        val isFirst = getSpValue(mContext!!, "is_first", true)
        if (isFirst) {
            putSpValue(mContext!!, "is_first", false)
            skip2Main()
        } else {
            Log.e("initAd", "loadSplashAd")
            loadSplashAd(AppConfig.getAdId(1))
        }

        // Any status other than -1 lets App's foreground check go on to the ad timing.
        AppConfig.setAppStatus(1)
        if (!getSpValue(this,"safe",false)){
            dialog = SafeDialog(this,cn.tv.youkan.R.style.CenterDialogStyle)
            dialog!!.setListener(object : SafeDialog.OnDialogClickListener{
                override fun cancel() {
                    finish()
                }

                override fun sure() {
                    // Once stored, later launches skip the dialog and App.onCreate runs config()
                    // by itself.
                    putSpValue(this@SplashActivity,"safe",true)
                    App.mApp.config()
                    BaseApp.instance.initUM()
                    mViewModel.getHost()
                    skip2Main()
                }
            })
            dialog!!.show()
        }else{
            mViewModel.getHost()
        }

    }

    override fun initData() {

    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            initResult.observe(this@SplashActivity, ComicsObserver.adInstance)
            isHost.observe(this@SplashActivity, SplashStateObserver(this@SplashActivity, 0))
            toMain.observe(this@SplashActivity, SplashStateObserver(this@SplashActivity, 1))
        }
    }

    var adSplashAd: ADSplashAd? = null
    var adContainer: FrameLayout? = null

    @SuppressLint("LongLogTag")
    fun loadSplashAd(mAdUnitId: String) {
        Log.e("initAd", "loadSplashAd2")
        val admParams = ADMParams.Builder()
            .slotId(AdConfig.splash_place_id)
            .layout(adContainer)
            .build()
        // Both close and load failure end in skip2Main, so a failed ad still leaves the splash.
        adSplashAd = ADSplashAd(this, admParams, object : ADSplashAd.ADSplashAdListener {
            override fun onADClose() {
                skip2Main()
            }

            override fun onADLoadSuccess() {}

            override fun onADLoadedFail(code: Int, msg: String) {
                skip2Main()
            }

            override fun onADShow() {}

            override fun onADClick() {}

        })
        adSplashAd!!.loadAD()
    }

    fun getData(){
        var code = ClipBoardUtil().paste()
        if (!TextUtils.isEmpty(code)){
            ClipBoardUtil().clear()
        }
        // "#invited:ABCD123" (16 chars) gives substring(9, 13) = "ABCD", dropping nine leading and
        // three trailing chars; text of 12 chars or fewer is kept whole, and text without the
        // prefix gives "".
        val mCode = if(code.startsWith("#invited")){
            if (code.length > 12) code.substring((8+1), code.length-3) else code
        }else{
            ""
        }
        // The result looks like "id42$==$ABCD", or ends in "$==$" when there is no invite.
        code = SystemUtil.getUniqueID(mContext)+"\$==$"+mCode
        LogUtils.e("RSAcode",code);
        var s = ""
        //加密
        try {
            // The encrypted bytes are Base64 without line breaks; if encryption throws, s stays ""
            // and getAppConfig still receives it.
            s = Base64.encodeToString(JniUtils.encryptByRSAPublicKey(BaseApp.instance,code.toByteArray()),Base64.NO_WRAP)
        }catch (e:Exception){
            e.printStackTrace()
        }

        mViewModel.getAppConfig(s)
    }

    @Suppress("DEPRECATION")
    fun skip2Main() {
        // Leaves only when already armed and no safety dialog is showing; otherwise this call just
        // arms canJump.
        if (canJump && dialog?.isShowing != true) {
            // When App started this splash for an ad, finishing it returns to the activity below
            // instead of opening MainActivity again.
            if (intent?.getIntExtra("toAd", 0) == 1) {
                finish()
            } else {
                val intentnew = Intent(this, MainActivity::class.java)
                startActivity(intentnew)
                finish()
            }
        } else {
            canJump = true
        }
    }

    override fun onPause() {
        super.onPause()
        // A call that comes while paused then only arms the flag instead of navigating away.
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        // True here only if a call came in while paused, so the deferred jump happens now.
        if (canJump)
            skip2Main()

        // Armed after resuming, so the next ad callback leaves at once.
        canJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        adSplashAd?.destory()
        if (dialog !=null){
            dialog?.dismiss()
        }
    }

    override fun viewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun getLightMode(): Boolean {
        return true
    }
}
