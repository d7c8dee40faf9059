/*
 * Handles the HTTP reply carrying the server host settings. On success the JSON body becomes a
 * HostBean whose domain is Base64-decoded and RSA-decrypted into the base URL. That URL, the auth
 * token and the jx value are saved to shared preferences, and the URL and token also go into
 * AppConfig. Network or parsing failures post a toast through the view model.
 */
package cn.melnoto.main.page.main

import android.util.Base64
import cn.talroro.parser.OkHttpUtils
import com.blankj.utilcode.util.GsonUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.HostBean
import com.welvovel.base.util.putSpValue
import com.wc.mycode.JniUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

class HostNetCallback(val model: MainViewModel) : OkHttpUtils.MyNetCall {
    override fun failed(call: Call, e: IOException) {
        e.printStackTrace()
        model.toastStr.postValue("网络错误2，请检查网络后重新打开APP")
    }

    override fun success(call: Call, response: Response) {
        try {
            val hostUrl = GsonUtils.fromJson<HostBean>(response.body!!.string(), HostBean::class.java)
            val baseUrl =
                JniUtils.decodeByRSAPrivateKey(BaseApp.instance, Base64.decode(hostUrl.domain, Base64.DEFAULT))
                    .decodeToString()
            putSpValue(BaseApp.instance, "base_url", baseUrl)
            AppConfig.BASE_URL = baseUrl
            putSpValue(BaseApp.instance, "base_token", hostUrl.auth)
            putSpValue(BaseApp.instance, "jx", hostUrl.jx)
            AppConfig.TOKEN_JQ = hostUrl.auth
            // Called last, once BASE_URL and TOKEN_JQ already hold the new values.
            model.getAppConfig()
        } catch (e: Exception) {
            e.printStackTrace()
            model.toastStr.postValue("网络错误1，请检查网络后重新打开APP，APP已自动退出")
        }
    }
}
