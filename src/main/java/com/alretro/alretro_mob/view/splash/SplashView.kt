/*
 * Shows a full-screen splash ad in a Flutter platform view and relays its events to Dart over a
 * per-view method channel. The request uses the screen width and height in pixels rather than a
 * size sent from Dart. The same numbers are reported as onRendered when the ad shows. Clicks,
 * dismissal and load failures are forwarded, and dismissal or failure also clears the container.
 */
package com.alretro.alretro_mob.view.splash

import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.alretro.alretro_mob.AlretroMob
import com.alretro.alretro_mob.Utils
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADSplashAd

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class SplashView constructor(messenger: BinaryMessenger, viewId: Int, map: Map<String, Any>?) :
    PlatformView {

    private val container: FrameLayout = AlretroMob.getEmptyContainer()
    private var channel: MethodChannel? = null
    private var splashAd: ADSplashAd? = null

    init {
        channel = MethodChannel(messenger, "mob_splash_view_$viewId")
        channel?.invokeMethod("initializing", null)
        // Only the id is read from the map. A null map throws at the !!, and a missing id passes
        // null to slotId.
        val id: String? = map!!["id"] as String?
        val height = Utils.getScreenHeightInPx()
        val width = Utils.getScreenWidthInPx()

        Log.e("alretro_mob", "splashAd")
        val params = ADMParams.Builder()
            .slotId(id)
            .layout(container)
            .width(width)
            .height(height)
            .build()

        splashAd = ADSplashAd(Utils.getActivity(), params, object : ADSplashAd.ADSplashAdListener {
            // Nothing is sent here; Dart hears about the ad only once onADShow fires.
            override fun onADLoadSuccess() {
            }

            override fun onADShow() {
                Log.e("alretro_mob", "onADShow")
                // Converts the pixel ints to Double. For example, 1080 and 2340 become 1080.0 and
                // 2340.0.
                channel?.invokeMethod("onRendered", mapOf("width" to width.toDouble(), "height" to height.toDouble()))
                channel?.invokeMethod("onShow", null)
            }

            override fun onADClick() {
                channel?.invokeMethod("onClick", null)
            }

            override fun onADClose() {
                channel?.invokeMethod("onDismiss", null)
                container.removeAllViews()
            }

            override fun onADLoadedFail(errCode: Int, msg: String) {
                Log.e("alretro_mob", msg)
                // Unlike the banner and feed views, this sends the message text rather than the
                // numeric error code.
                channel?.invokeMethod("onError", msg)
                container.removeAllViews()
            }
        })

        splashAd?.loadAD()
    }

    override fun dispose() {
        // Releases the ad before clearing the container.
        splashAd?.destory()
        container.removeAllViews()
    }

    override fun getView(): View {
        return container
    }
}
