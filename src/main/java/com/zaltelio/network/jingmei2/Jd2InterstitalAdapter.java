/*
 * Wraps one interstitial ad from an external ad SDK for the mediation framework. loadInterstitalAd
 * stores the context, builds the shared ad info and checks that the app id and slot id are set. It
 * then initializes the SDK through the shared init manager and calls loadAd only once that
 * succeeds. loadAd works out a slot size in dp, builds the slot and starts the load. The SDK
 * callbacks report the cache result to loadListener and exposure, click and close to
 * eventListener. show can only display something after loadAd has created the SDK object, and only
 * on a running activity.
 */
package com.zaltelio.network.jingmei2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.interstitial.JADInterstitial;
import com.jd.ad.sdk.interstitial.JADInterstitialListener;
import com.zaltelio.adtype.interstital.api.UMNInterstitalParams;
import com.zaltelio.adtype.interstital.custom.UMNCustomInterstitalAdapter;
import com.zaltelio.core.bean.BaseAdConfig;
import com.zaltelio.core.bean.SdkPlusConfig;
import com.zaltelio.core.common.InitListener;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.utils.BaseUtils;
import com.zaltelio.utils.ScreenUtils;

public class Jd2InterstitalAdapter extends UMNCustomInterstitalAdapter {
    private final String TAG = this.customTag + Jd2InitManager.getInstance().getName();

    /**
     * Created in loadAd and used by show and destory; while it is still null, both of those do
     * nothing.
     */
    private JADInterstitial jadInterstitial;

    @Override
    public void destory() {

        // Any exception thrown while releasing the SDK object is swallowed, so teardown never
        // propagates a failure.
        try {
            if (jadInterstitial != null) {
                jadInterstitial.destroy();
            }
        } catch (Exception e) {

        }

    }

    public void loadAd(BaseAdConfig baseAdConfig) {
        mParams = (UMNInterstitalParams) baseAdConfig.devConfig;

        int width;
        // A zero width means the caller set none, so the screen width is used, converted from px
        // to dp, for example 360 dp on a typical phone.
        if (mParams.width == 0) {
            ScreenUtils.getInstance();
            width = ScreenUtils.pxToDp(ScreenUtils.getScreenWidth(mContext));
        } else {
            width = (int) mParams.width;
        }

        int height;
        // Without a height the slot is 3:2, for example width 360 gives 240. A given height is
        // kept only if width/height falls between 1.2 and 1.8. For example, 300x100 has a ratio of
        // 3.0, so the height becomes 300 / 1.5 = 200.
        if (mParams.height == 0) {
            height = width * 2 / 3;
        } else {
            height = (int) mParams.height;
            float rate = (float) width / height;
            if (rate < 1.2 || rate > 1.8) {
                height = (int) (width / 1.5);
            }
        }


        // A server material size overrides the height computed above and keeps the width. If the
        // size string reads "3_2" and the width is 360, the height becomes 360 * 2 / 3 = 240. A
        // parse error, a missing part or a zero width part throws, is caught, and leaves the
        // earlier height in place.
        try {
            if (baseAdConfig.mSdkConfig != null && !TextUtils.isEmpty(baseAdConfig.mSdkConfig.materialSize)) {
                String size = SdkPlusConfig.getMaterialSize(baseAdConfig.mSdkConfig.materialSize);
                int wServer = Integer.parseInt(size.split("_")[0]);
                int hServer = Integer.parseInt(size.split("_")[1]);
                height = width * hServer / wServer;
                showLog(TAG, "----wServer " + wServer + " hServer: " + hServer + " height " + height + " width:" + width);
            }
        } catch (Exception e) {

        }

        showLog(TAG, " width:" + width + " height:" + height + " Slotid:" + adsSlotid + " AppId:" + mBaseAdConfig.mSdkConfig.appId);
        JADSlot slot = new JADSlot.Builder().setSlotID(adsSlotid).setSize(width, height).build();
        // The context stored by loadInterstitalAd is cast to Activity, so a non-Activity context
        // throws a ClassCastException here.
        jadInterstitial = new JADInterstitial((Activity) mContext, slot);
        jadInterstitial.loadAd(new JADInterstitialListener() {
            @Override
            public void onLoadSuccess() {
                showLog(TAG, "onAdLoadSuccess ");
            }

            @Override
            public void onLoadFailure(int i, String s) {
                showLog(TAG, "onAdLoadFailed " + i + " error: " + s);
                if (loadListener != null) {
                    loadListener.onNoAdError(new ErrorInfo("-1000", "没有广告填充", i + "", Jd2InitManager.getInstance().getName() + s).setInfo(absUbixInfo));
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                try {


                    showLog(TAG, "onAdRenderSuccess");

                    // Cache success is reported only after rendering, not on load success, so the
                    // framework treats the ad as ready only once it can be shown.
                    if (loadListener != null) {

                        // For bidding type 1 the SDK's own price becomes the bidding eCPM before
                        // cache success is reported. For other types, the ad info keeps whatever
                        // price it already held.
                        if (mBaseAdConfig.mSdkConfig.biddingType == 1) {
                            if (jadInterstitial != null && jadInterstitial.getExtra() != null) {
                                int price = jadInterstitial.getExtra().getPrice();
                                absUbixInfo.setBiddingEcpm(price);
                            }
                        }
                        loadListener.onAdCacheSuccess(absUbixInfo);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRenderFailure(int i, String s) {
                if (loadListener != null) {
                    // Render failures pass the SDK error code straight through, while load
                    // failures above are wrapped under the fixed code "-1000" with the SDK code as
                    // detail.
                    loadListener.onNoAdError(new ErrorInfo(i + "", Jd2InitManager.getInstance().getName() + s).setInfo(absUbixInfo));
                }
            }

            @Override
            public void onExposure() {
                showLog(TAG, "onAdExposure" + (eventListener != null));
                if (eventListener != null) {
                    eventListener.onAdShow(absUbixInfo);
                }
            }

            @Override
            public void onClick() {
                showLog(TAG, "onAdClicked" + (eventListener != null));
                if (eventListener != null) {
                    eventListener.onAdClick(absUbixInfo);
                }
            }

            @Override
            public void onClose() {
                showLog(TAG, "onAdDismissed");
                if (eventListener != null) {
                    eventListener.onAdDismiss(absUbixInfo);
                }
            }
        });
    }


    @Override
    public void loadInterstitalAd(Context context, BaseAdConfig baseAdConfig) {
        mContext = context;
        createADInfo(baseAdConfig);
        // Missing ids fail immediately with code 500302, and the SDK is never initialized.
        if (TextUtils.isEmpty(baseAdConfig.mSdkConfig.appId) || TextUtils.isEmpty(adsSlotid)) {
            if (loadListener != null) {
                loadListener.onNoAdError(new ErrorInfo("500302", Jd2InitManager.getInstance().getName() + "appid或 slotid 为空").setInfo(absUbixInfo));
            }
        } else {
            // Initialization uses the application context from BaseUtils, while loadAd later uses
            // the context passed in here.
            Jd2InitManager.getInstance().initSDK(BaseUtils.getContext(), baseAdConfig, new InitListener() {
                @Override
                public void onSuccess() {
                    loadAd(baseAdConfig);
                }

                @Override
                public void onError(Throwable e) {
                    if (loadListener != null) {
                        loadListener.onNoAdError(new ErrorInfo("500041", Jd2InitManager.getInstance().getName() + "初始化失败 " + e.getMessage()).setInfo(absUbixInfo));
                    }
                }
            });
        }
    }

    @Override
    public void show(Activity activity) {
        showLog(TAG, "---show  " + (activity != null) + " " + (jadInterstitial != null));
        // Showing on a null or finishing activity is skipped silently, and no callback reports it.
        if (activity != null && !activity.isFinishing()) {

            if (jadInterstitial != null) {
                jadInterstitial.showAd(activity);
            }

        }
    }

}
