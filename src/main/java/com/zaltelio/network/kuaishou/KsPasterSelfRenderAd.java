/*
 * Wraps a single Kuaishou native ad as a self-rendered paster ad. The constructor copies the SDK
 * ad's title, images, video details, download-app details and price into the base class's material
 * fields. Later the host gets the video view through getAdMediaView and binds click views with
 * regist. It then calls the report methods as playback starts and ends, and each call is forwarded
 * to the same KsNativeAd. Click and show callbacks from the SDK are turned into notifyAdClicked
 * and notifyAdExposure.
 */
package com.zaltelio.network.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.zaltelio.adtype.paster.api.UMNPasterMaterial;
import com.zaltelio.adtype.paster.common.PasterInfo;
import com.zaltelio.adtype.paster.custom.UMNCustomPasterAd;
import com.zaltelio.core.bean.UMNNativeExtraInfo;
import com.zaltelio.utils.log.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class KsPasterSelfRenderAd extends UMNCustomPasterAd {

    public Context mContext;
    public KsNativeAd mKsNativeAd;

    public View mediaView;
    public int mPosition = -1;
    /**
     * Holds the SDK duration times 1000, so 15 becomes 15000; getVideoDuration returns it.
     */
    public int mDuration = -1;
    public String videoUrl = "";


    public KsPasterSelfRenderAd(Context context, KsNativeAd ad, PasterInfo configInfo) {
        this.mKsNativeAd = ad;
        this.configInfo = configInfo;
        this.mContext = context;

        setTitle(ad.getAppName());
        setAdSource("快手");
        setIconImageUrl(ad.getAppIconUrl());
        setAdFrom(ad.getAdSource());
        // Material type 1 maps to "1"; every other value, including unknown ones, maps to "2".
        materialType = ad.getMaterialType() == 1 ? "1" : "2";
        setAdType(materialType);
        setStarRating(ad.getAppScore());
        setDescriptionText(ad.getAdDescription());
        setVideoDuration(ad.getVideoDuration() * 1000);
        mDuration = ad.getVideoDuration() * 1000;
        setVideoUrl(ad.getVideoUrl());
        videoUrl = ad.getVideoUrl();
        // Interaction type 1 becomes 1 and any other value becomes 0; the same check is repeated
        // at the end of the constructor.
        setNativeInteractionType(ad.getInteractionType() == 1 ? 1 : 0);
        List<KsImage> logoList = ad.getImageList();
        ArrayList<String> logo = new ArrayList<>();
        // The first image URL becomes the main image. With a null or empty list no main image is
        // set, and an empty URL list is still passed on.
        if (logoList != null && logoList.size() > 0) {
            for (KsImage image : logoList) {
                logo.add(image.getImageUrl());
            }
            setMainImageUrl(logo.get(0));
        }
        setImageUrlList(logo);
        setVideoUrl(ad.getVideoUrl());

        // Depends on configInfo, which is assigned at the top of the constructor.
        setPrice(ad);

        // Each getter queries ad on every call, so values come from the SDK object at the time
        // they are read.
        downloadAppinfo = new UMNPasterMaterial.DownloadAppinfo() {
            @Override
            public String getAppName() {
                return ad.getAppName();
            }

            @Override
            public String getAppPublisher() {
                return ad.getCorporationName();
            }

            @Override
            public long getAppSize() {
                return ad.getAppPackageSize();
            }

            @Override
            public String getAppVersionName() {
                return ad.getAppVersion();
            }

            @Override
            public String getFunctionUrl() {
                try {
                    showLog(TAG, "getDescriptionUrl:" + ad.getIntroductionInfoUrl());
                    // The method is called directly for the log line above and then again through
                    // reflection. Any failure in either call is logged and yields an empty string.
                    Method getIntroductionInfoUrl = KsNativeAd.class.getDeclaredMethod("getIntroductionInfoUrl");
                    getIntroductionInfoUrl.setAccessible(true);
                    String url = (String) getIntroductionInfoUrl.invoke(ad);
                    return url;
                } catch (Exception e) {
                    LogUtil.logError(e);
                }
                return "";
            }

            @Override
            public String getPermissionUrl() {
                return ad.getPermissionInfoUrl();
            }

            @Override
            public String getPrivacyAgreementUrl() {
                return ad.getAppPrivacyUrl();
            }
        };

        //下载类广告
        if (ad.getInteractionType() == 1) {
            setNativeInteractionType(1);
            showLog(TAG, "is download");
        }
    }

    private void setPrice(KsNativeAd ad) {
        try {
            int finalPrice = 0;
            //竞价逻辑
            if (configInfo.getBaseAdConfig().mSdkConfig.biddingType == 1) {
                finalPrice = ad.getECPM();
            } else {
                //非竞价时使用配置的价格
                finalPrice = (int) configInfo.getBaseAdConfig().mSdkConfig.price;
            }

            setAdsBidPrice(finalPrice);
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    @Override
    public View getAdMediaView(Object... params) {
        try {
            // Sound is enabled exactly when the configured mute setting resolves to false. Any
            // Throwable, including one from getVideoView, makes this return null.
            boolean mute = getVideoPlayMute(configInfo.getBaseAdConfig().mSdkConfig.videoMute);
            KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(!mute)
                    .build();
            mediaView = mKsNativeAd.getVideoView(mContext, adVideoPlayConfig);
            showLog(TAG, "-----getAdMediaView " + (mediaView != null));
            return mediaView;
        } catch (Throwable e) {
            LogUtil.logError(e);
        }
        return null;
    }

    @Override
    public int getVideoCurrentPosition() {
        return mPosition;
    }

    @Override
    public int getVideoDuration() {
        return mDuration;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void regist(ViewGroup container, UMNNativeExtraInfo extraInfo) {
        // Registration needs a non-null click list. With an Activity context the Activity overload
        // is used; any other context, including null, falls back to the container-only overload.
        // Both listeners forward clicks to notifyAdClicked and shows to notifyAdExposure, and both
        // return false from handleDownloadDialog.
        if (extraInfo.getClickViewList() != null && mContext != null && mContext instanceof Activity) {
            mKsNativeAd.registerViewForInteraction((Activity) mContext, container, extraInfo.getClickViewList(), new KsNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    showLog(TAG, "onAdClicked");
                    notifyAdClicked();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    showLog(TAG, "onAdShow");
                    notifyAdExposure();
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    showLog(TAG, "onDownloadTipsDialogShow");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    showLog(TAG, "onDownloadTipsDialogDismiss");
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        } else if (extraInfo.getClickViewList() != null) {
            mKsNativeAd.registerViewForInteraction(container, extraInfo.getClickViewList(), new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    showLog(TAG, "onAdClicked");
                    notifyAdClicked();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    showLog(TAG, "onAdShow");
                    notifyAdExposure();
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    showLog(TAG, "onDownloadTipsDialogShow");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    showLog(TAG, "onDownloadTipsDialogDismiss");
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        } else {
            showLog(TAG, "clickView is null");
        }
    }


    @Override
    public void reportVideoFinish() {
        // The base-class report runs before the SDK is told that playback ended.
        super.reportVideoFinish();
        if (mKsNativeAd != null) {
            mKsNativeAd.reportAdVideoPlayEnd();
        }
    }

    @Override
    public void reportVideoStart() {
        // Same order as reportVideoFinish: the base report runs first, then the SDK's play-start
        // report.
        super.reportVideoStart();
        if (mKsNativeAd != null) {
            mKsNativeAd.reportAdVideoPlayStart();
        }
    }
}
