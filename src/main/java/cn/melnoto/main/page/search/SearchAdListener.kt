/*
 * Handles callbacks from the native ad that SearchHotFragment loads and keeps the fragment's ad
 * container in step with it: a rendered ad view replaces whatever the container held, and closing
 * the ad empties the container. The other callbacks do nothing.
 */
package cn.melnoto.main.page.search

import android.view.View
import android.widget.FrameLayout
import cn.melnoto.main.R
import com.cat.sdk.ad.ADNativeExpressAd

//广告
class SearchAdListener(private val fragment: SearchHotFragment): ADNativeExpressAd.NativeExpressAdListener {
    override fun onADClick() {
        //广告点击
    }

    override fun onADClose() {
        //广告关闭
        fragment. requireView().findViewById<FrameLayout>(R.id.search_ad_container).removeAllViews()
    }

    override fun onADLoadStart() {
        //广告开始请求
    }

    override fun onADLoadSuccess() {
        //广告请求成功
    }
    override fun onADShow() {
        //广告展示
    }

    override fun onADLoadedFail(code: Int, error: String) {
        //广告请求失败
    }

    override fun onGetAdView(adView: View?) {
        //广告渲染
        fragment. requireView().findViewById<FrameLayout>(R.id.search_ad_container).removeAllViews()
        fragment. requireView().findViewById<FrameLayout>(R.id.search_ad_container).addView(adView)
    }

}
