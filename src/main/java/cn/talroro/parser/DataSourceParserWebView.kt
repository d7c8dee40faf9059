/*
 * Resolves a playable video address for one episode url and reports it once to a
 * DataSourceURLParserListener. Construction arms a 15-second timeout message and then calls
 * startParse. startParse takes one of three routes: it asks a server endpoint when the prefix
 * holds dots, passes through a url that already looks like a video, or loads prefix plus url here
 * and screens every resource request. Every outcome goes through callback, which posts onSuccess
 * or onError on mHanlder; release empties that handler and drops the listener.
 */
package cn.talroro.parser

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult2

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

class DataSourceParserWebView : WebView {
    companion object

    /**
     * Main-looper handler that carries the timeout message (what == -1) and every listener call,
     * so reports run on the main thread even when callback is reached from shouldInterceptRequest
     * or a network callback.
     */
    var mHanlder: Handler
    /**
     * Mutable because startParse collapses its dot run before passing it to the endpoint.
     */
    private var parserPrefix: String
    private val url: String
    /**
     * Episode position echoed back in onSuccess so the caller knows which url was resolved.
     */
    private val index: Int
    /**
     * Cleared by release; callback checks it first, so a released view reports nothing.
     */
    private var listener: DataSourceURLParserListener? =
        null

    private val webViewClient: WebViewClient

    constructor(
        context: Context,
        parser: String,
        url: String,
        index: Int,
        listener: DataSourceURLParserListener?
    ) : super(context) {
        mHanlder = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // 超时未解析出地址
                if (msg.what == -1) {
                    // A timeout is reported the same way as any other failure, as callback(null)
                    // and so onError.
                    callback(null)
                }
            }
        }
        this.parserPrefix = parser
        this.url = url
        this.index = index
        this.listener = listener
        this.isClickable = true

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // Runs for every resource the loaded page requests, not only the main document, so
                // a player's media fetch is seen here.
                val url = request.url.toString()
                // 拦截到视频地址
                if (url.contains(".mp4") ||
                    url.contains(".m3u8") ||
                    url.contains("/m3u8?") ||
                    url.contains(".flv")
                ) {
                    // The request is still served normally afterwards, and a page that requests
                    // several matching urls reaches callback once per url.
                    callback(url)
                }

                return super.shouldInterceptRequest(view, request)
            }
        }
        this.setWebViewClient(webViewClient)

        // JavaScript, DOM storage and multiple windows let the loaded parser page run its scripts;
        // caching is off so each load fetches fresh content.
        settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true//设置内置的缩放控件。
            javaScriptCanOpenWindowsAutomatically = true//支持通过JS打开新窗口
            setDomStorageEnabled(true)
            setAllowFileAccess(true)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING//支持内容重新布局
            setSupportZoom(true)//支持缩放
            setUseWideViewPort(true)
            setSupportMultipleWindows(true)
            setAppCacheEnabled(false)//不使用缓存:
            cacheMode = WebSettings.LOAD_NO_CACHE
            setGeolocationEnabled(true) //启用地理定位
            // Lets an https page load http media, whose requests then still pass through
            // shouldInterceptRequest.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

            setSupportMultipleWindows(true)

        }

        // 15000 ms after construction the parse counts as failed if no URL was reported and
        // nothing has been released by then.
        mHanlder.sendEmptyMessageDelayed(-1, 15000)

        // Called last so the handler, client, settings and timeout are all in place before any
        // load or request begins.
        startParse()
    }

    /**
     * Sends parseUrl and this view's url to getJson; the body is Base64 text that decodes to UTF-8
     * JSON for ApiResult2, and isRetry chooses how strictly the result is checked.
     */
    fun fetchParseResult(parseUrl: String, isRetry: Boolean) {
        RetrofitClient.apiService2(AppConfig.baseUrl).getJson(parseUrl, url)
            .enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
                    e.printStackTrace()
                    callback(null)
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        try {
                            // A missing body counts as failure and returns out of onResponse.
                            var json = response.body()?.string() ?: run {
                                callback(null);return
                            }
                            // 返回内容为Base64编码
                            json = String(Base64.decode(json, Base64.DEFAULT), Charsets.UTF_8)
                            // Malformed Base64 or JSON throws here and the catch below turns it
                            // into callback(null).
                            val bean = GsonUtils.fromJson(json, ApiResult2::class.java)
                            // In retry mode bean.url is passed on without checking bean.code.
                            if (isRetry) {
                                callback(bean.url)
                            } else if (bean.code == 200) {
                                // Outside retry mode only code 200 forwards bean.url; callback
                                // still treats a null or empty url as failure.
                                mHanlder.post(Runnable {
                                    callback(bean.url)
                                })
                            } else {
                                callback(null)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback(null)
                        }
                    } else {
                        LogUtils.e("ParserWebView", "json error：responsecode !=200")
                        callback(null)
                    }

                }

            })
    }

    override fun destroy() {
        super.destroy()
        // Runs after the WebView is torn down, removing the pending timeout and any queued
        // listener calls.
        release()
    }

    /**
     * A null or empty url posts onError; a non-empty url first removes the pending timeout
     * message, then posts onSuccess with index.
     */
    fun callback(url: String?) {
        if (listener == null) {
        } else {
            if (url.isNullOrEmpty()) {
                mHanlder.post(Runnable {
                    listener!!.onError()
                })
            } else {
                mHanlder.removeMessages(-1)
                mHanlder.post(Runnable {
                    listener!!.onSuccess(url, index)
                })
            }
        }
    }

    fun release() {
        // A null token removes every message and posted Runnable, including the timeout and
        // listener calls not yet run.
        mHanlder.removeCallbacksAndMessages(null)
        listener = null
    }

    fun startParse() {
        // 前缀含".."或"..."时通过接口获取解析结果
        if (parserPrefix.contains("..") || parserPrefix.contains("...")) {
            // For example "x...y" becomes "x.y" and is fetched in retry mode; "x..y" skips this
            // branch, becomes "x.y" below and is fetched in normal mode.
            if (parserPrefix.contains("...")) {
                // The replacement "\\." produces a single literal dot.
                parserPrefix = parserPrefix.replaceFirst("\\.\\.\\.".toRegex(), "\\.")
                fetchParseResult(parserPrefix, true)
            }
            if (parserPrefix.contains("..")) {
                parserPrefix = parserPrefix.replaceFirst("\\.\\.".toRegex(), "\\.")
                fetchParseResult(parserPrefix, false)
            }
        } else if (url.contains(".mp4") ||
            url.contains(".m3u8") ||
            url.contains("/m3u8?") ||
            url.contains(".flv")
        ) {
            // A url that already matches a video form needs no parser and is reported at once.
            callback(url)
        } else {
            // Prefix and url are joined with no separator; the page's requests are then screened
            // in shouldInterceptRequest.
            loadUrl(parserPrefix + url)
        }
    }

}
