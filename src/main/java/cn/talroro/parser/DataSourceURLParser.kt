/*
 * Resolves playback addresses for one play source, holding its episode urls and its
 * comma-separated parser prefixes. startParser picks a route per url. It returns the url as-is
 * when there are no parsers, or opens a DataSourceParserWebView with the current parser. Sources
 * with non-http urls or a from matching the listed substrings go to getDecodeVideoUrl instead.
 * lastUrlIndex and parserIndex record progress, so a WebView failure, which calls startParser
 * again with the same index, moves on to the next parser until all are used. Results go to
 * mListener, which release clears.
 */
package cn.talroro.parser

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiResult2
import com.welvovel.base.bean.VodBean

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DataSourceURLParser(mSourceBean: VodBean.PlayFromBean) {

    val mSourceBean: VodBean.PlayFromBean
    var mListener: DataSourceURLParserListener? = null
    /**
     * After startParser it holds at most one live view, since stopParser destroys and empties it
     * before each new attempt.
     */
    private var webViews: MutableList<DataSourceParserWebView>
    private var parsers: MutableList<String>
    private var urls: MutableList<VodBean.UrlBean>
    /**
     * Url whose parsers are being tried; -1 means none, so the next startParser begins at parser
     * 0.
     */
    private var lastUrlIndex = -1
    /**
     * Position in parsers read by createParserWebView; startParser and setLastUrlIndex move it.
     */
    private var parserIndex = 0

    init {
        this.mSourceBean = mSourceBean
        webViews = ArrayList()
        parsers = ArrayList()
        urls = ArrayList()
        lastUrlIndex = -1
        // Throws if the source has no url list.
        urls = mSourceBean.urls!!.toMutableList()
        val parse2 = mSourceBean.player_info?.parse2
        if (parse2 != null) {
            // For example "a,b" gives parsers [a, b]; a value without a comma gives one entry.
            if (parse2.contains(",")) {
                parsers.addAll(parse2.split(","))
            } else {
                parsers.add(parse2)
            }
        }

        lastUrlIndex = -1
        parserIndex = 0
    }

    /**
     * Precondition: parserIndex is valid for parsers, which startParser checks before calling
     * here.
     */
    fun createParserWebView(urlindex: Int): DataSourceParserWebView {
        val url = urls[urlindex].url!!
        if (mSourceBean.from.equals("tkyun")) {
        } else if (mSourceBean.from.equals("tkyun2")) {
        }
        LogUtils.e(url)
        return DataSourceParserWebView(
            BaseApp.instance.applicationContext,
            parsers[parserIndex],
            url, urlindex, object : DataSourceURLParserListener {
                override fun onSuccess(url: String, urlindex: Int) {
                    mListener?.onSuccess(url, urlindex)
                }

                override fun onError() {
                    // lastUrlIndex is the url this view was created for, so startParser takes its
                    // same-index branch and advances to the next parser.
                    LogUtils.e("ParserWebView", "onError")
                    // 当前解析失败，换下一个解析接口
                    startParser(lastUrlIndex)
                }

                override fun onProgressUpdate(msg: String?) {

                }
            }
        )
    }

    fun release() {
        stopParser()
        mListener = null
    }

    /**
     * After this, the next startParser call begins again at the first parser, even for the same
     * index.
     */
    fun setLastUrlIndex() {
        lastUrlIndex = -1;
        parserIndex = 0;
    }

    fun startParser(urlIndex: Int) {
        // When detectTheNetwork returns true the attempt ends with onError before any view is
        // stopped.
        if (BaseApp.instance.detectTheNetwork()) {
            mListener?.onError()
            return
        }
        // Destroying the previous view releases it, so its late results cannot reach this parser.
        stopParser()
        if (urlIndex >= urls.size) {
            mListener?.onError()
        } else {
            val url = urls[urlIndex].url!!
            // Only http urls from a source whose from contains none of the six listed substrings,
            // ignoring case, take the parser route.
            if (url.startsWith("http", true) && !mSourceBean.from.contains("qq", true) &&
                !mSourceBean.from.contains("mgtv", true) && !mSourceBean.from.contains(
                    "youku",
                    true
                ) &&
                !mSourceBean.from.contains("qiyi", true) && !mSourceBean.from.contains("xigua", true) &&
                !mSourceBean.from.contains("bilibili", true)
            ) {
                // With parsers [A, B]: the first call for index 3 uses A; A fails, parserIndex
                // becomes 1 and B is used; B fails, parserIndex 2 >= 2 ends in onError.
                if (urlIndex == lastUrlIndex) {
                    if (parsers.isEmpty()) {
                        mListener?.onError()
                        return
                    }
                    parserIndex++
                    if (parserIndex >= parsers.size) {
                        mListener?.onError()
                        return
                    }
                } else {
                    lastUrlIndex = urlIndex
                    parserIndex = 0
                    if (parsers.isEmpty()) {
                        val uurl = urls[urlIndex].url
                        if (mSourceBean.from.equals("tkyun")) {
                        } else if (mSourceBean.from.equals("tkyun2")) {
                        }
                        // With no parsers the raw url itself is reported as the playable address.
                        mListener
                            ?.onSuccess(uurl!!, urlIndex)
                        return
                    }
                }
                // The new view starts loading from its constructor.
                webViews.add(createParserWebView(urlIndex))
            } else {
                // Non-parser route: the server decodes the url for this source's from value.
                RetrofitClient.apiService2(AppConfig.baseUrl).getDecodeVideoUrl(mSourceBean.from, urls[urlIndex].url!!)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            if (response.isSuccessful) {
                                val apiResult2 = try {
                                    GsonUtils.fromJson(
                                        response.body()?.string(),
                                        ApiResult2::class.java
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                                // Success needs code 1 and a non-empty url; a missing body or
                                // unparsable JSON gives a null result and so onError.
                                if (apiResult2 != null && apiResult2.code == 1 && !TextUtils.isEmpty(apiResult2.url)) {
                                    mListener?.onSuccess(apiResult2.url, urlIndex)
                                } else {
                                    mListener?.onError()
                                }
                            } else {
                                mListener?.onError()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
                            e.printStackTrace()
                            mListener?.onError()
                        }
                    })
            }
        }
    }

    fun stopParser() {
        // destroy also releases each view, dropping its listener and pending messages.
        for (webParser in webViews) webParser.destroy()
        webViews.clear()
    }
}
