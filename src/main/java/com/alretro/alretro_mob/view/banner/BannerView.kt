/*
 * Shows a banner ad inside a Flutter platform view and reports its lifecycle to Dart over a method
 * channel. The constructor sends "initializing", converts the logical width to pixels and starts
 * the load. Listener callbacks then forward click, close, failure and load-success events. getView
 * returns the container and, the first time the container has a height, reports its measured size.
 */
package com.alretro.alretro_mob.view.banner

import android.util.Log
import android.widget.FrameLayout

import com.alretro.alretro_mob.AlretroMob
import com.alretro.alretro_mob.Utils
import com.cat.sdk.ad.ADBannerAd
import com.cat.sdk.ad.ADMParams

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class BannerView constructor(messenger: BinaryMessenger, viewId: Int, map: Map<String, Any>?) :
    PlatformView {

    private val container: FrameLayout = AlretroMob.getEmptyContainer()
    private var channel: MethodChannel? = null
    private var bannerAd: ADBannerAd? = null
    /**
     * Only getView sets this, so it sends the measured size at most once. onADLoadSuccess leaves
     * it false, so getView can still send its own onRendered later.
     */
    private var rendered: Boolean = false

    init {
        // The name embeds viewId, so each banner instance sends its events on a separate channel.
        channel = MethodChannel(messenger, "mob_banner_view_$viewId")
        channel?.invokeMethod("initializing", null)
        // A null map throws at the !!. A missing id passes null to slotId, and width must be a
        // Double or the cast throws.
        val id: String? = map!!["id"] as String?
        val width: Double = map["width"] as Double
        val metrics = Utils.getActivity().resources.displayMetrics
        // Logical width scaled to pixels, e.g. 360 at density 3.0 gives 1080.0. It is used for
        // the ad request and reported to Dart.
        val px = width * metrics.density
        val params = ADMParams.Builder()
            .slotId(id)
            .layout(container)
            .width(px.toInt())
            .height(0)
            .build()


        bannerAd = ADBannerAd(Utils.getActivity(), params, object : ADBannerAd.ADBannerAdListener {
            override fun onADLoadStart() {

            }

            override fun onADShow() {

            }

            override fun onADClick() {
                channel?.invokeMethod("onClick", null)
            }

            override fun onADClose() {
                channel?.invokeMethod("onDismiss", null)
                // Close and failure both empty the container, so no ad view is left on screen
                // afterwards.
                container.removeAllViews()
            }

            override fun onADLoadedFail(errCode: Int, error: String) {
                Log.i("onADLoadSuccess", "ffff: " + error)
                channel?.invokeMethod("onError", errCode.toString())
                container.removeAllViews()
            }

            override fun onADLoadSuccess() {
                // Sends the pixel width with a fixed height of 50. For example, width 360 at
                // density 3.0 gives width 1080.0 and height 50.
                channel?.invokeMethod("onRendered", mapOf("width" to px, "height" to 50))
                channel?.invokeMethod("onShow", null)
                Log.i("onADLoadSuccess", "sssss: " + width + "---" + 50)

            }
        })

        bannerAd?.loadAD()
    }

    override fun dispose() {
        // Releases the ad before emptying the container. The channel itself is not cleared.
        bannerAd?.destory()
        container.removeAllViews()
    }

    override fun getView(): FrameLayout {
        val size = Utils.getSize(container)

        // Report the laid-out size once, as soon as the container has a height.
        if (size.height != 0.0 && !rendered) {
            Log.i("onADLoadSuccess", "ttttt: " + size.height + "-" + size.width)
            channel?.invokeMethod("onRendered", mapOf("width" to size.width, "height" to size.height))
            channel?.invokeMethod("onShow", null)
            rendered = true
        }
        return container
    }
}
