package com.welvovel.base.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.AppConfig

/** Keeps AppConfig.network up to date and posts it on the "network" channel. */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        AppConfig.network = manager.activeNetworkInfo?.isConnected == true
        LiveEventBus.get("network", Boolean::class.java).post(AppConfig.network)
    }
}
