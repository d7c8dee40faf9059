/*
 * Shows a native express ad in a Flutter platform view and relays its events to Dart over a
 * channel named after the view id. The constructor sends "initializing", requests the ad at the
 * logical width times the screen density, and starts loading. The SDK hands the finished ad view
 * to onGetAdView, which puts it in the container. After the view's first layout, it reports the
 * measured size as onRendered, followed by onShow. Click, close and failure callbacks forward
 * their events, and close and failure also empty the container.
 */
package com.alretro.alretro_mob.view.feed

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.alretro.alretro_mob.AlretroMob
import com.alretro.alretro_mob.Utils
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADNativeExpressAd

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class FeedView constructor(messenger: BinaryMessenger, viewId: Int, map: Map<String, Any>?) :
    PlatformView {

    private val container: FrameLayout = AlretroMob.getEmptyContainer()

    /**
     * Unlike the other fields, this one is public and mutable. Every callback reads it with ?., so
     * a null channel just drops events.
     */
    var channel: MethodChannel? = null
    private var nativeAd: ADNativeExpressAd? = null
    private var rendered: Boolean = false

    init {
        channel = MethodChannel(messenger, "mob_feed_view_$viewId")
        channel?.invokeMethod("initializing", null)
        // Both casts throw if the key is missing or holds another type. id must be a String and
        // width a Double.
        val id: String = map!!["id"] as String
        val width: Double = map["width"] as Double
        val metrics = Utils.getActivity().resources.displayMetrics
        // Only the width goes into the request and no height is set, so the reported height comes
        // from the laid-out ad view.
        val px = width * metrics.density
        val params = ADMParams.Builder()
            .slotId(id)
            .layout(container)
            .width(px.toInt())
            .build()
        nativeAd = ADNativeExpressAd(Utils.getActivity(), params, object :
            ADNativeExpressAd.NativeExpressAdListener {
            override fun onADLoadStart() {
                Log.i("FeedView", "onADLoadStart")
            }

            override fun onADShow() {

            }

            override fun onADClick() {
                channel?.invokeMethod("onClick", null)
            }

            override fun onADClose() {
                channel?.invokeMethod("onDismiss", null)
                container.removeAllViews()
            }

            override fun onADLoadedFail(errCode: Int, error: String) {
                Log.i("FeedView", "onADLoadedFail:" + error)
                channel?.invokeMethod("onError", errCode.toString())
                container.removeAllViews()
            }

            // Nothing is sent to Dart here. The size and onShow come from the layout listener in
            // onGetAdView.
            override fun onADLoadSuccess() {
                Log.i("FeedView", "onADLoadSuccess")

            }

            override fun onGetAdView(view: View) {

                // Clears any earlier ad view so only the new one stays in the container.
                container.removeAllViews()
                // Report the ad view's size after its first layout pass.
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        // Global layout fires on every later pass. Removing the listener first
                        // limits the report to one per ad view.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Measures the ad view itself, not the container.
                        val size = Utils.getSize(view)

                        channel?.invokeMethod(
                            "onRendered",
                            mapOf("width" to size.width, "height" to size.height)
                        )

                        Log.i("FeedView", "oooooo: "+size.height+"-"+size.width+"-"+ width)


                        channel?.invokeMethod("onShow", null)


                    }

                })
                // Wrap content with center gravity keeps the ad at its own size, centered within
                // the container.
                var params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                view.layoutParams = params;
                // The listener added above fires on the first layout pass after this view is
                // attached.
                container.addView(view)

            }
        })

        nativeAd?.loadAD()
    }

    override fun dispose() {
        // Releases the ad and then empties the container, in the same order as the other ad views.
        nativeAd?.destory()
        container.removeAllViews()
    }

    override fun getView(): View {
        return container
    }
}
