/*
 * Two OkHttp interceptors that stop a request when BaseApp.instance.detectTheNetwork() returns
 * true and otherwise add a fixed set of headers before passing it on. Each one reads the app's
 * version code, builds a token from the outgoing request, and adds config, package, version and
 * authorization headers. They differ only in the token method they call: getReqToken2 here,
 * getReqToken in the nested tokenInterceptor.
 */
package app.network

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.AppUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 检查 VPN 连接
        if (BaseApp.instance.detectTheNetwork()) {
            // OkHttp passes this IOException to the caller as a failed call, so the request is
            // never sent.
            throw IOException("VPN detected, request blocked.")
        }

        // If the app's own package lookup fails, this stays 0 and the header is sent as "0".
        var versionCode = 0
        try {
            val packageInfo: PackageInfo = BaseApp.instance.packageManager
                .getPackageInfo(BaseApp.instance.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val original: Request = chain.request()
        // The token is built from the request before any headers below are added.
        val reqToken = RetrofitClient.getReqToken2(original)

        // addHeader appends, so a header already on the request keeps its value and gains a second
        // one. If configInfo is null, mark_time becomes the string "null".
        val request = chain.request().newBuilder()
            .addHeader("mark-time",  AppConfig.configInfo?.mark_time.toString())
            .addHeader("X-YD-Req-Token", reqToken)
            .addHeader("pName",  AppUtils.getAppPackageName())
            .addHeader("fn-api-version", AppUtils.getAppVersionName())
            .addHeader("versionCode", "" + versionCode)
            .addHeader("authorization", AppConfig.token)

        return chain.proceed(request.build())
    }


    /**
     * A nested class, not inner, so it holds no reference to a HeaderInterceptor instance.
     */
    class tokenInterceptor : Interceptor{
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // 检查 VPN 连接
            if (BaseApp.instance.detectTheNetwork()) {
                throw IOException("VPN detected, request blocked.")
            }

            var versionCode = 0
            try {
                val packageInfo: PackageInfo = BaseApp.instance.packageManager
                    .getPackageInfo(BaseApp.instance.packageName, 0)
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val original = chain.request()
            val reqToken = RetrofitClient.getReqToken(original)

            val request = chain.request().newBuilder()
                .addHeader("mark-time",  AppConfig.configInfo?.mark_time.toString())
                .addHeader("X-YD-Req-Token", reqToken)
                .addHeader("pName",  AppUtils.getAppPackageName())
                .addHeader("fn-api-version", AppUtils.getAppVersionName())
                .addHeader("versionCode", "" + versionCode)
                .addHeader("authorization", AppConfig.token)

            return chain.proceed(request.build())
        }
    }
}
