/*
 * Runs splash startup through two network steps and publishes their outcomes as LiveData. getHost
 * downloads a JSON host descriptor, Base64-decodes its domain and RSA-decrypts it through native
 * code. It then stores the base URL, auth token and jx value in shared preferences and AppConfig,
 * and sets isHost. getAppConfig fetches the app configuration, caches it as JSON and emits it
 * through initResult. Any failure in either step posts a toast message and sets toMain.
 */
package com.fn.fengniao

import androidx.lifecycle.MutableLiveData
import cn.talroro.parser.OkHttpUtils
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.HostBean
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.putSpValue
import com.blankj.utilcode.util.GsonUtils
import com.wc.mycode.JniUtils
import android.util.Base64
import kotlin.text.decodeToString
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

class SplashViewModel : BaseViewModel() {
    val initResult: MutableLiveData<AppConfigBean> = MutableLiveData()
    val isHost: MutableLiveData<Boolean> = MutableLiveData()
    val toMain: MutableLiveData<Boolean> = MutableLiveData()

    //获取host
    fun getHost() {
        launch2({
            // The host.file.url system property overrides this address; the literal is used only
            // when that property is unset.
            var remoteJson = System.getProperty("host.file.url", "https://files.example/upload/app/rsa/yx_auth.json")
            OkHttpUtils.getInstance()
                .getDataAsynFromNet(remoteJson, object : OkHttpUtils.MyNetCall {
                    override fun failed(call: Call, e: IOException) {
                        toastStr.postValue("网络错误2，请检查网络后重新打开APP")
                        toMain.postValue(true)
                    }

                    // Any exception here goes to the catch below, so a null body, bad JSON, bad
                    // Base64 or a failed decryption all end in the toast and toMain.
                    override fun success(call: Call, response: Response) {
                        try {
                            val bean =
                                GsonUtils.fromJson(response.body!!.string(), HostBean::class.java)
                            val encrypted = Base64.decode(bean.domain, Base64.DEFAULT)
                            val data = JniUtils.decodeByRSAPrivateKey(
                                BaseApp.instance,
                                encrypted
                            )
                            val baseUrl = data.decodeToString()
                            putSpValue(BaseApp.instance, "base_url", baseUrl)
                            // The base URL and auth token are written both to preferences and to
                            // the in-memory AppConfig fields.
                            AppConfig.BASE_URL = baseUrl
                            putSpValue(BaseApp.instance, "base_token", bean.auth)
                            putSpValue(BaseApp.instance, "jx", bean.jx)
                            AppConfig.TOKEN_JQ = bean.auth
                            isHost.postValue(
                                true
                            )
                        } catch (e: Exception) {
                            toastStr.postValue("网络错误1，请检查网络后重新打开APP，APP已自动退出")
                            toMain.postValue(true)
                        }
                    }
                })
        }, {
            toMain.value = true
        })
    }

    fun getAppConfig(data: String) {
        launch2({
            val apiService = RetrofitClient.apiService()
            val result = apiService.getAppConfig(data)
            val bean = result.apiData()
            // The config is cached as JSON under the AppConfig key before it is emitted, and
            // inHost becomes true only after initResult is set.
            putSpValue(BaseApp.instance, "AppConfig", Gson().toJson(bean))
            AppConfig.configInfo = bean
            initResult.value = bean
            AppConfig.inHost = true
        }, {
            // A failed config request ends the same way as a failed host lookup, with a toast and
            // toMain set to true.
            toastStr.postValue("网络错误3，请检查网络后重新打开APP")
            toMain.value = true
        })
    }
}
