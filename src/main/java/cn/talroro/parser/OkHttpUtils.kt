package cn.talroro.parser

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.Proxy
import java.util.concurrent.TimeUnit

/** Plain GET requests outside Retrofit; callbacks arrive on OkHttp's thread. */
class OkHttpUtils private constructor() {
    private val client = OkHttpClient.Builder()
        .proxy(Proxy.NO_PROXY)
        .callTimeout(10, TimeUnit.SECONDS)
        .build()

    interface MyNetCall {
        fun success(call: Call, response: Response)

        fun failed(call: Call, e: IOException)
    }

    fun getDataAsynFromNet(url: String, netCall: MyNetCall) {
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = netCall.failed(call, e)

            override fun onResponse(call: Call, response: Response) = netCall.success(call, response)
        })
    }

    companion object {
        private val INSTANCE by lazy { OkHttpUtils() }

        @JvmStatic
        fun getInstance(): OkHttpUtils = INSTANCE
    }
}
