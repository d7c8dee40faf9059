package com.welvovel.base

import android.content.ContentValues
import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback

object PushHelper {
    fun preInit(context: Context) {
        // Must run before init, which BaseApp calls later and only when the "safe" preference is
        // set.
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "kukan");
    }

    fun init(context: Context) {
        // Uses BaseApp.instance rather than the given context, so BaseApp.onCreate must already
        // have set it.
        UMConfigure.init(
            BaseApp.instance,
            "YOUR_UMENG_APPKEY",
            "kukan",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        // 选择AUTO基础场景下的分析归类模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // 获取消息推送代理示例
        PushAgent.getInstance(context).register(object : UPushRegisterCallback {
            // The result of push registration is only logged; nothing stores the device token.
            override fun onSuccess(deviceToken: String?) {
                //注册成功会返回 deviceToken
                LogUtils.i(ContentValues.TAG, "注册成功 deviceToken:$deviceToken")
            }

            override fun onFailure(errCode: String?, errDesc: String?) {
                LogUtils.e(ContentValues.TAG, "注册失败 code:$errCode, desc:$errDesc")
            }
        })
    }
}
