/*
 * Loads Kuaishou native ads for a paster slot and hands them to the mediation layer as cached ad
 * objects. loadCustomAd validates the ids and initializes the SDK through KsInitManager. Once that
 * succeeds it calls loadAd, which requests up to ten ads. Each returned ad is wrapped as a
 * self-rendered or standard paster ad, depending on the slot's params. In bidding mode, ads under
 * the floor are dropped and the average eCPM of the rest becomes the bid. The raw SDK list is kept
 * in ksNativeAdList so that notifyWin and notifyLoss can later report the auction result to each
 * ad.
 */
package com.zaltelio.network.kuaishou;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zaltelio.adtype.paster.api.UMNPasterParams;
import com.zaltelio.adtype.paster.custom.UMNCustomPasterAdapter;
import com.zaltelio.core.bean.BaseAdConfig;
import com.zaltelio.core.common.BaseDevConfig;
import com.zaltelio.core.common.VideoUtils;
import com.zaltelio.core.common.bdfeedback.BidFeedback;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class KsPasterAdapter extends UMNCustomPasterAdapter {

    /**
     * Set in loadCustomAd before the SDK is initialized; the load callback passes it into every ad
     * wrapper it builds.
     */
    private Context context;
    /**
     * Holds every ad from the last load, including ones dropped below the floor. The bid-feedback
     * methods iterate this list, so it stays null until a load returns.
     */
    private List<KsNativeAd> ksNativeAdList;

    public void loadAd(BaseAdConfig baseAdConfig) {
        BaseDevConfig baseDevConfig = mBaseAdConfig.devConfig;
        if (baseDevConfig instanceof UMNPasterParams) {

            UMNPasterParams umnBannerParams = (UMNPasterParams) baseDevConfig;
            // Clamps the requested count into 1..10. For example, adCount 15 gives 10, and adCount
            // 0 or -3 gives 1.
            int count = Math.min(umnBannerParams.adCount, 10);
            if (count <= 0) {
                count = 1;
            }
            long slotId = KsInitManager.getKSLongValue(baseAdConfig.mSdkConfig.slotId);
            KsScene scene = new KsScene.Builder(slotId)
                    .adNum(count)
                    .build();
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int i, String s) {
                    showLog(TAG, " onError code:" + i + ",msg:" + s);
                    if (loadListener != null) {
                        // The SDK error code and message travel as the third and fourth ErrorInfo
                        // fields, after the fixed no-fill code.
                        loadListener.onNoAdError(
                                new ErrorInfo(
                                        "-1000", "没有广告填充", i + "", s
                                ).setInfo(pasterInfo));
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    showLog(TAG, "onADLoaded:" + list.size());

                    ksNativeAdList = list;

                    List adList = new ArrayList<>();
                    long totalPrice = 0;
                    for (KsNativeAd ksNativeAd : list) {
                        try {
                            // In bidding mode only, ads whose eCPM is below biddingFloorEcpm are
                            // skipped entirely, so they are neither summed nor wrapped. If getECPM
                            // throws, the exception is logged and the ad is still wrapped without
                            // adding to the total.
                            if (baseAdConfig.mSdkConfig.biddingType == 1) {
                                int ecpm = ksNativeAd.getECPM();
                                showLog(TAG, "price:" + ecpm);
                                if (biddingFloorEcpm > ecpm) {
                                    continue; // 低于底价，过滤
                                }
                                totalPrice += ecpm;
                            }
                        } catch (Exception e) {
                            LogUtil.logError(e);
                        }
                        Object ksNativeView = null;
                        if (umnBannerParams.selfRenderVideo) { // 视频自渲染
                            ksNativeView = new KsPasterSelfRenderAd(context, ksNativeAd, pasterInfo);
                        } else {
                            ksNativeView = new KsPasterAd(context, ksNativeAd, pasterInfo);
                        }
                        adList.add(ksNativeView);
                    }


                    // 取平均值进行比价
                    try {
                        // The average is taken over the kept ads only. For example, floor 400 and
                        // eCPMs 300, 500, 700 give a total of 1200 over two wrapped ads, so the
                        // bid is 600. If the total is 0, the listener gets a cache success with
                        // nativeException set to 1 and no adList assigned.
                        if (baseAdConfig.mSdkConfig.biddingType == 1) {
                            if (totalPrice == 0) {
                                // 没有符合标准的广告
                                pasterInfo.nativeException = 1;
                                loadListener.onAdCacheSuccess(pasterInfo);
                                return;
                            }
                            int finalPrice = (int) (totalPrice / adList.size());
                            pasterInfo.setBiddingEcpm(finalPrice);
                        }
                    } catch (Exception e) {
                        LogUtil.logError(e);
                    }


                    // Reached in non-bidding mode, in bidding mode with a nonzero total, and also
                    // when the pricing block above throws, since that exception is only logged.
                    pasterInfo.adList = adList;
                    loadListener.onAdCacheSuccess(pasterInfo);
                }
            });
        }
    }

    @Override
    public void loadCustomAd(Context context, BaseAdConfig baseAdConfig, Object... args) {
        createNativeInfo(baseAdConfig);

        this.context = context;
        // A missing appId or slotId, or a null args array, ends the request with error 500302
        // without touching the SDK.
        if (TextUtils.isEmpty(baseAdConfig.mSdkConfig.appId) || TextUtils.isEmpty(baseAdConfig.mSdkConfig.slotId) || args == null) {
            if (loadListener != null) {
                loadListener.onNoAdError(
                        new ErrorInfo(
                                "500302",
                                KsInitManager.getInstance().getName() + "appid或 slotid 为空"
                        ).setInfo(pasterInfo)
                );
            }
            return;
        }
        // loadAd runs only from the success callback, so no ad request is made until
        // initialization finishes. A failure reports 500041 with the throwable's message.
        KsInitManager.getInstance().initSDK(context, baseAdConfig, new VideoUtils() {
            @Override
            public void onSuccess() {
                loadAd(baseAdConfig);
            }

            @Override
            public void onError(Throwable e) {
                if (loadListener != null) {
                    loadListener.onNoAdError(
                            new ErrorInfo(
                                    "500041",
                                    KsInitManager.getInstance().getName() + "初始化失败 " + e.getMessage()
                            ).setInfo(pasterInfo)
                    );
                }
            }
        });
    }

    @Override
    public void notifyWin(BidFeedback bidFeedback) {
        try {
            LogUtil.log(TAG, "竞价回传");
            // Each cached ad is checked against the floor on its own. Below it, the ad is reported
            // as an exposure failure with reason 1 and its eCPM is written to lossInfo.price.
            // Otherwise its eCPM goes into winInfo.price, and setBidEcpm receives the
            // KsBiddingUtils first price for both arguments. The shared bidFeedback is overwritten
            // per ad, so after the loop it holds the last ad's price.
            if (ksNativeAdList != null) {
                for (int i = 0; i < ksNativeAdList.size(); i++) {
                    int ecpm = ksNativeAdList.get(i).getECPM();
                    if (biddingFloorEcpm > ecpm) {
                        bidFeedback.lossInfo.price = ecpm;
                        ksNativeAdList.get(i).reportAdExposureFailed(1, KsBiddingUtils.getFailInfo(bidFeedback));
                        if (LogUtil.isDebug) {
                            LogUtil.log(TAG, "notifyLoss-底价过滤: 1 " + KsBiddingUtils.getFailInfo(bidFeedback).adnName + " " + KsBiddingUtils.getFailInfo(bidFeedback).adnType);
                        }
                    } else {
                        bidFeedback.winInfo.price = ecpm;
                        ksNativeAdList.get(i).setBidEcpm(KsBiddingUtils.getFirstPrice(bidFeedback), KsBiddingUtils.getFirstPrice(bidFeedback));
                        if (LogUtil.isDebug) {
                            LogUtil.log(TAG, "竞价回传_notifyWin:one=" + KsBiddingUtils.getFirstPrice(bidFeedback) + " two=" + KsBiddingUtils.getFirstPrice(bidFeedback));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyLoss(BidFeedback bidFeedback) {
        try {
            // Every non-null cached ad is reported as failed: reason 1 when bidFeedback marks the
            // loss as floor filtering, and reason 2 for an ordinary lost auction. lossInfo.price
            // is set to that ad's own eCPM just before each report call.
            if (ksNativeAdList != null) {
                for (int i = 0; i < ksNativeAdList.size(); i++) {
                    if (ksNativeAdList.get(i) != null) {
                        bidFeedback.lossInfo.price = ksNativeAdList.get(i).getECPM();
                        if (bidFeedback.isFloorFiltered) {
                            // 低价底价的
                            ksNativeAdList.get(i).reportAdExposureFailed(1, KsBiddingUtils.getFailInfo(bidFeedback));
                            LogUtil.log(TAG, "notifyLoss-底价过滤: 1 " + KsBiddingUtils.getFailInfo(bidFeedback).adnName + " " + KsBiddingUtils.getFailInfo(bidFeedback).adnType);
                        } else {
                            // 竞价失败回传
                            ksNativeAdList.get(i).reportAdExposureFailed(2, KsBiddingUtils.getFailInfo(bidFeedback));
                            LogUtil.log(TAG, "竞价回传_notifyLoss: 1 " + KsBiddingUtils.getFailInfo(bidFeedback).adnName + " " + KsBiddingUtils.getFailInfo(bidFeedback).adnType);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
