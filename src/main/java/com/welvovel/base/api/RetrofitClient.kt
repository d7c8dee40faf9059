/*
 * Builds the Retrofit services that the app uses for its HTTP calls and signs requests with
 * per-call tokens. Two OkHttpClients share the timeout, direct-connection and body-logging
 * settings but differ in their header interceptor. apiService targets AppConfig.baseUrl, and
 * apiService2 targets any given URL with callbacks on the main thread. getReqToken and
 * getReqToken2 combine the time, a random value and the request URL with one of two base tokens.
 */
package com.welvovel.base.api

import android.util.Base64
import app.network.HeaderInterceptor
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.wc.mycode.JniUtils
import java.net.Proxy
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Proxy.NO_PROXY makes requests bypass any system proxy; the whole call, including connecting,
     * must finish within 10 seconds.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.SECONDS)
        .proxy(Proxy.NO_PROXY)
        .addInterceptor(interceptorr)
        .addInterceptor(loggingInterceptor)
        .build()

    private val secondClient: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.SECONDS)
        .proxy(Proxy.NO_PROXY)
        .addInterceptor(interceptorr2)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Runs after both clients are built, because properties initialise in order before the init
     * block.
     */
    init {
        client.connectionPool.evictAll()
    }

    /**
     * Builds a new Retrofit on each call, but all of them share the same client.
     */
    fun apiService(): ApiService {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(AppConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    fun apiService2(url: String): ApiService {
        return Retrofit.Builder()
            .client(secondClient)
            .baseUrl(url)
            .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(BaseApp.instance))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    //设置拦截器
    val interceptorr: Interceptor
        get() = HeaderInterceptor.tokenInterceptor()

    val interceptorr2: Interceptor
        get() = HeaderInterceptor()

    //日志拦截器
    val loggingInterceptor: HttpLoggingInterceptor
        get() {
            // The getter creates a new interceptor on each read, so the two clients hold separate
            // instances.
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return logInterceptor
        }

    fun getReqToken(request: Request): String {
        // Current time in whole seconds, for example 1700000000123 ms gives 1700000000.
        val utc = System.currentTimeMillis() / 1000
        val random = UUID.randomUUID().toString()
        return JniUtils.encryptToken(
            BaseApp.instance,
            android.util.Base64.decode(AppConfig.baseToken, Base64.NO_WRAP),
            utc.toString(), random, request.url.toString()
        )

    }

    /**
     * Same as getReqToken, except the key comes from AppConfig.getBaseToken2().
     */
    fun getReqToken2(request: Request): String {
        val utc = System.currentTimeMillis() / 1000
        val random = UUID.randomUUID().toString()
        return JniUtils.encryptToken(
            BaseApp.instance,
            android.util.Base64.decode(AppConfig.getBaseToken2(), Base64.NO_WRAP),
            utc.toString(), random, request.url.toString()
        )

    }


    //持久化cookie
    class PersistenceCookieJar : CookieJar {
        /**
         * Cookies are kept only in memory in this list and are lost when the jar is discarded.
         */
        val cache: ArrayList<Cookie> = ArrayList()

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val removeCookies = ArrayList<Cookie>()
            val validCookies = ArrayList<Cookie>()
            for (cookie in cache) {
                when {
                    // Expired cookies are removed even when they do not match the URL; the check
                    // runs first, so an expired cookie is never returned.
                    cookie.expiresAt < System.currentTimeMillis() -> {
                        removeCookies.add(cookie)
                    }
                    cookie.matches(url) -> {
                        validCookies.add(cookie)
                    }
                }
            }
            cache.removeAll(removeCookies)
            return validCookies
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Appends without replacing, so a cookie that is set again is stored alongside the
            // older copy.
            cache.addAll(cookies)
        }
    }
}
