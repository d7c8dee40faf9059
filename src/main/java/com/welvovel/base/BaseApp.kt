/*
 * Sets up process-wide services when the application starts and offers network checks that the
 * rest of the code can call. onCreate runs in a fixed order: it stores the singleton, sets up
 * logging, images, the event bus, the theme and refresh widgets, then push, analytics and ads, and
 * finally records and broadcasts the current connection state. detectTheNetwork combines the proxy
 * check with one of two VPN checks, chosen by SDK level. The companion object holds shared static
 * state: the instance, the encrypted device code and the current top activity.
 */
package com.welvovel.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.LogUtils
import com.cat.sdk.SadManager
import com.danikula.videocache.HttpProxyCacheServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.welvovel.base.api.NetworkChangeReceiver
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.DebuggerUtils
import com.welvovel.base.util.SystemUtil
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.isMainProcess
import com.welvovel.base.util.setNightMode
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.wc.mycode.JniUtils

open class BaseApp : MultiDexApplication() {
    /**
     * Holds the one video cache server, which getProxy creates lazily and stores on the
     * application instance.
     */
    var proxy: HttpProxyCacheServer? = null

    override fun onCreate() {
        super.onCreate()
        // Set before any later step, because PushHelper.init and RetrofitClient read
        // BaseApp.instance.
        instance = this
        MultiDex.install(this);
        // 检测调试模式
        DebuggerUtils.checkDebuggableInNotDebugModel(this);
        //日志开关
        LogUtils.getConfig().setLogSwitch(isDebug)
        // 获取必要信息
        AppConfig.initInfo();

        Fresco.initialize(this)
        LiveEventBus.config()
            .enableLogger(false)
        // Only the main process applies the theme; other processes that create this Application
        // skip it.
        if (isMainProcess(this) == true) {
            // 启用主题
            setNightMode(true)
        }
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //指定为经典Header，默认是 贝塞尔雷达Header
            ClassicsHeader(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            //指定为经典Footer，默认是 BallPulseFooter
            ClassicsFooter(context);
        }
        // Pre-initialisation must run before initUM, which may start the full push and analytics
        // setup on another thread.
        PushHelper.preInit(this)
        initUM()
        SadManager.getInstance().initAd(this, AdConfig.APPID)

        //获取ConnectivityManager对象对应的NetworkInfo对象
        //获取ConnectivityManager对象
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // 获得当前APP的网络连接状态
        if (connectivityManager.activeNetworkInfo == null ||
            !connectivityManager.activeNetworkInfo!!.isConnected
        )
            // Both no active network and an active but unconnected network count as offline.
            AppConfig.network = false
        else
            AppConfig.network = true
        // Posts the starting state on the "network" channel so observers get a value before any
        // broadcast arrives.
        LiveEventBus.get("network", Boolean::class.java).post(AppConfig.network);
        //注册网络监听广播
        val networkChangeReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Later connectivity changes reach NetworkChangeReceiver through this CONNECTIVITY_ACTION
        // filter.
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    /**
     * Returns true if either a proxy or a VPN is found; the proxy check runs first. On API 23 (M)
     * and above it inspects the active network's capabilities, and below that it scans every
     * network.
     */
    fun detectTheNetwork(): Boolean {
        if (isProxySet(this)) {
            return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isVpnConnected(this)) {
                return true
            }
        } else {
            if (isVpnConnected22(this)) {
                return true
            }
        }
        return false
    }


    fun getProxy(context: Context): HttpProxyCacheServer? {
        val app = context.applicationContext as BaseApp
        // Casting applicationContext means any Context gives the same cached server; the first
        // call creates it and later calls reuse it.
        return if (app.proxy == null) app.newProxy().also { app.proxy = it } else app.proxy
    }

    fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer(this)
    }

    fun initUM() {
        // Only runs when the saved "safe" preference is true; otherwise neither push nor uniCode
        // is set up.
        if (getSpValue(this, "safe", false) == true) {
            // 耗时
            Thread(Runnable {
                // Push setup runs on a new thread, while initUniCode below runs on the calling
                // thread.
                PushHelper.init(this)
            }).start()
            // 耗时
            initUniCode()
        }
    }

    fun initUniCode() {
        // Any exception is swallowed, and uniCode then stays unset, so reading it throws
        // UninitializedPropertyAccessException.
        try {
            //设备唯一标识，使用RSA公钥加密
            val uniqueID = SystemUtil.getUniqueID(this);
            uniCode = Base64.encodeToString(
                JniUtils.encryptByRSAPublicKey(
                    this,
                    uniqueID.toByteArray(charset = Charsets.UTF_8)
                ), Base64.NO_WRAP
            )
        } catch (e: Exception) {
        }
    }

    @SuppressLint("Range")
    open fun isProxySet(context: Context): Boolean {
        val host = System.getProperty("http.proxyHost")
        // A port property that is not a number makes parseInt throw NumberFormatException; a
        // missing one becomes -1.
        val port: Int = Integer.parseInt(
            System.getProperty(
                "http.proxyPort",
                "-1"
            )
        )
        // Both values are needed: a host with no port property gives -1 and so returns false.
        return host != null && port != -1
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun isVpnConnected(context: Context): Boolean {
        try {
            //获取连接管理器
            val connectivityManager: ConnectivityManager =
                context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            //获取当前活跃的网络
            val network: Network? = connectivityManager.activeNetwork
            //获取网络功能
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(network)
            //检查是否存在传输标识  VPN  VPN 功能为 NetworkCapabilities.TRANSPORT_VPN
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Unlike isVpnConnected, this returns true if any network, not only the active one, is of
     * TYPE_VPN.
     */
    fun isVpnConnected22(context: Context): Boolean {
        try {
            val connectivityManager: ConnectivityManager =
                context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            //获取当前激活的网络列表
            val networks = connectivityManager.allNetworks
            if (networks != null && networks.isNotEmpty()) {
                for (network in networks) {
                    //获取当前网络的信息
                    val networkInfo = connectivityManager.getNetworkInfo(network)
                    //检查网络类型是否为 VPN
                    if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_VPN) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * Assigned only by initUniCode, as Base64 without line breaks of the RSA-encrypted device
         * ID.
         */
        lateinit var uniCode: String
        lateinit var instance: BaseApp

        /**
         * Constant true, so the log switch in onCreate is always on.
         */
        val isDebug = true

        @SuppressLint("StaticFieldLeak")
        @Volatile
        lateinit var topActivity: Activity
    }
}
