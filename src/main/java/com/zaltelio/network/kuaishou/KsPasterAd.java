/*
 * Adapts one native ad object from an ad SDK into the framework's paster material. The constructor
 * copies title, icon, description, images, video URL, duration and price into base-class setters
 * and fields. It also builds a download-app info object that reads the native ad on each call.
 * getAdMediaView either builds the framework's own video player, fed through a caching proxy URL,
 * or asks the SDK for its video view. With the own player, its callbacks drive the video
 * notifications and the position tracking in mPosition. regist binds click views and an APK
 * download listener and forwards clicks, exposure and download progress to the base class.
 * pauseVideo, resumeVideo and setVideoMute act only on the own player.
 */
package com.zaltelio.network.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.zaltelio.adtype.paster.api.UMNPasterMaterial;
import com.zaltelio.adtype.paster.common.PasterConfig;
import com.zaltelio.adtype.paster.custom.UMNCustomPasterAd;
import com.zaltelio.core.bean.UMNNativeExtraInfo;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.video.UBiXVideoView;
import com.zaltelio.utils.video.VideoInnerInterface;
import com.zaltelio.utils.video.VideoDataSource;
import com.zaltelio.utils.video.videocache.VideoCacheManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KsPasterAd extends UMNCustomPasterAd {
    public com.kwad.sdk.api.KsNativeAd mKsNativeAd;
    public Context mContext;
    public View mediaView;

    public KsPasterAd(Context context, com.kwad.sdk.api.KsNativeAd nativeAd, PasterConfig configInfo) {
        this.mKsNativeAd = nativeAd;
        this.configInfo = configInfo;
        mContext = context;
        setTitle(nativeAd.getAppName());
        setAdSource("快手");
        setIconImageUrl(nativeAd.getAppIconUrl());
        setAdFrom(nativeAd.getAdSource());
        // Only SDK material type 1 maps to "1"; every other value, including unknown ones, becomes
        // "2".
        materialType = nativeAd.getMaterialType() == 1 ? "1" : "2";
        setAdType(materialType);
        setStarRating(nativeAd.getAppScore());
        setDescriptionText(nativeAd.getAdDescription());

        // The SDK duration is multiplied by 1000 and truncated, for example 15.0 gives 15000. It
        // is stored both in the base class and in mDuration, which getVideoDuration returns.
        setVideoDuration((int) (nativeAd.getVideoDuration() * 1000));
        mDuration = (int) (nativeAd.getVideoDuration() * 1000);
        setVideoUrl(nativeAd.getVideoUrl());
        videoUrl = nativeAd.getVideoUrl();
        List<KsImage> images = nativeAd.getImageList();
        ArrayList<String> urlList = new ArrayList<>();
        // With a null or empty image list no main image is set, but an empty list is still passed
        // to setImageUrlList.
        if (images != null && images.size() > 0) {
            for (KsImage image : images) {
                urlList.add(image.getImageUrl());
            }
            setMainImageUrl(urlList.get(0));
        }
        setImageUrlList(urlList);
        setVideoUrl(nativeAd.getVideoUrl());

        setPrice(nativeAd);

        // Each getter reads the native ad when it is called rather than copying values now, so it
        // reflects the ad's state at that moment.
        downloadAppinfo = new UMNPasterMaterial.DownloadAppinfo() {
            @Override
            public String getAppName() {
                return nativeAd.getAppName();
            }

            @Override
            public String getAppPublisher() {
                return nativeAd.getCorporationName();
            }

            @Override
            public String getPermissionUrl() {
                return nativeAd.getPermissionInfoUrl();
            }

            @Override
            public String getPrivacyAgreementUrl() {
                return nativeAd.getAppPrivacyUrl();
            }

            @Override
            public long getAppSize() {
                return nativeAd.getAppPackageSize();
            }

            @Override
            public String getAppVersionName() {
                return nativeAd.getAppVersion();
            }

            @Override
            public String getFunctionUrl() {
                // The URL is logged through a direct call and then read again through reflection.
                // If the reflective lookup or invoke throws, the exception is logged and an empty
                // string is returned.
                String desUrl = "";

                try {
                    showLog(TAG, "getDescriptionUrl:" + nativeAd.getIntroductionInfoUrl());
                    Method m = com.kwad.sdk.api.KsNativeAd.class.getDeclaredMethod("getIntroductionInfoUrl");
                    m.setAccessible(true); //允许修改反射属性
                    desUrl = (String) m.invoke(nativeAd); //获得方法的返回值

                } catch (Exception e) {
                    LogUtil.printException(e);
                }
                return desUrl;
            }
        };

        // Only interaction type 1 is passed on; for any other type the base-class default stays in
        // place.
        if (nativeAd.getInteractionType() == 1) {
            this.setNativeInteractionType(1);
        }

    }

    /**
     * Bidding type 1 uses the SDK's ECPM truncated to int; otherwise the configured price is used.
     * If the config chain is null, the exception is printed and no price is set.
     */
    private void setPrice(com.kwad.sdk.api.KsNativeAd nativeAd) {
        try {
            if (configInfo.getBaseAdConfig().mSdkConfig.biddingType == 1) {

                int price = (int) nativeAd.getECPM();
                setAdsBidPrice(price);
            } else {
                setAdsBidPrice((int) configInfo.getBaseAdConfig().mSdkConfig.price);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Only stops the progress polling started by the player callbacks; it releases neither the
     * player nor the native ad.
     */
    @Override
    public void destroy() {
        cancleGetVideoProgress();
    }

    @Override
    public View getAdMediaView(Object... objects) {
        try {
            // The own player is used only when the source type is "1" and a video URL exists.
            // Otherwise the SDK's video view is returned. Any Throwable, for example from a null
            // config, yields null.
            if (mAdSourceType == "1" && !TextUtils.isEmpty(videoUrl)) {
                return createVideoView();
            } else {
                // The mute flag is derived from the configured material size, and the SDK view
                // gets sound enabled exactly when it is not muted.
                boolean isMute = getVideoPlayMute(configInfo.getBaseAdConfig().mSdkConfig.materialSize);
                KsAdVideoPlayConfig.Builder builder = new KsAdVideoPlayConfig.Builder().videoSoundEnable(!isMute);
                mediaView = mKsNativeAd.getVideoView(mContext, builder.build());
                showLog(TAG, "-----getAdMediaView " + (mediaView != null));
                return mediaView;
            }
        } catch (Throwable e) {
            showLog(TAG, "getAdMediaView error: " + e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    public UBiXVideoView videoView;

    /**
     * Updated only by the own player's progress callback, so it stays -1 when the SDK's video view
     * is used or before the first update.
     */
    public int mPosition = -1;
    /**
     * Initialized to -1, but the constructor body overwrites it with the scaled SDK duration,
     * because field initializers run before the constructor body.
     */
    public int mDuration = -1;
    public String videoUrl = "";

    private View createVideoView() {
        if (mKsNativeAd == null) {
            return null;
        }
        // A new player is created on every call, replacing the previous videoView reference that
        // pauseVideo, resumeVideo and setVideoMute use.
        videoView = new UBiXVideoView(mContext);
        videoView.setVideoViewListener(new VideoInnerInterface() {
            @Override
            public void onVideoPause(int currentST) {
                // 视频播放暂停
                showLog(TAG, "onVideoPause position" + mPosition);
                // Pause, skip, error and completion all cancel progress polling. Only start and
                // resume begin it again, so the position stops changing while the video is not
                // playing.
                notifyVideoPause();
                cancleGetVideoProgress();
            }

            @Override
            public void onVideoResume(int currentST) {
                // 视频播放恢复
                showLog(TAG, "onVideoResume position" + currentST);
                notifyVideoResume();
                startUpdateProgress();
            }

            @Override
            public void onVideoSkipped(int currentST, long badNetCode) {
                //播放跳过

                cancleGetVideoProgress();
            }

            @Override
            public void onVideoPlayStarted(int PlayerState) {
                //播放开始
                notifyVideoStart();
                // Playback start and end are reported to the SDK here because the SDK does not
                // drive this player itself.
                mKsNativeAd.reportAdVideoPlayStart();
                startUpdateProgress();
            }

            @Override
            public void onVideoPlayError(int ErrorCode, int CurrentPosition) {
                //播放失败
                showLog(TAG, "onVideoPlayError position" + mPosition);
                notifyVideoError();
                cancleGetVideoProgress();
            }

            @Override
            public void onVideoPlayCompleted(int PlayerState) {
                //播放完成
                showLog(TAG, "onVideoPlayCompleted position" + mPosition);
                mKsNativeAd.reportAdVideoPlayEnd();
                notifyVideoCompleted();
                cancleGetVideoProgress();
            }

            @Override
            public void onAdClose(int interationType) {
                // 关闭广告
            }

            @Override
            public void onAdClicked(int interationType, View view, HashMap<String, String> posInfo) {
                // 广告点击
            }

            @Override
            public void onAdExposed(int interationType, View view) {
                //广告曝光
            }

            @Override
            public void onPrivacyClick(int interationType) {
                //隐私协议点击
            }

            @Override
            public void onPermissionClick(int interationType) {
                //权限点击
            }

            @Override
            public boolean onAdAutoClick(int interationType) {
                //自动跳转落地页
                return false;
            }

            @Override
            public void onAdRenderFail(int interationType, ErrorInfo errorInfo) {
                //视频广告render 失败
            }

            @Override
            public void onAdRenderSuccess(int interationType) {
                //视频广告render 成功
            }

            @Override
            public void onVideoProgressUpdate(int interationType, long currentPosition, long duration) {
                try {
                    // The long position from the player is narrowed to int for
                    // getVideoCurrentPosition.
                    mPosition = (int) currentPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The video is played through the cache manager's proxy URL instead of the raw SDK URL. It
        // is then set to auto-play and started once preloading finishes.
        VideoDataSource videoDataSource = new VideoDataSource(VideoCacheManager.getInstance().getProxyUrl(mKsNativeAd.getVideoUrl()), "快手广告");
        videoView.setUp(videoDataSource, 0);
        videoView.setAutoPlay(true);
        videoView.startVideoAfterPreloading();
        return videoView;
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
    public void pauseVideo() {
        // These calls have no effect when the SDK's video view was returned, because videoView is
        // only set by createVideoView.
        if (videoView != null) {
            videoView.notifyVideoPause();
        }

    }

    @Override
    public void resumeVideo() {
        if (videoView != null) {
            videoView.notifyVideoResume();
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if (videoView != null) {
            videoView.setMute(isMute);
        }

    }

    @Override
    public void regist(ViewGroup containView, UMNNativeExtraInfo extraInfo) {
        // extraInfo must not be null. A null click-view list skips interaction registration and
        // only logs it, but the download listener below is still attached.
        if (extraInfo.getClickViewList() != null) {
            // The Activity overload is used whenever the stored context is an Activity; otherwise
            // the SDK registers with the container alone. Both listeners forward click and
            // exposure identically.
            if (mContext != null && mContext instanceof Activity) {
                mKsNativeAd.registerViewForInteraction((Activity) mContext, containView, extraInfo.getClickViewList(), new com.kwad.sdk.api.KsNativeAd.AdInteractionListener() {
                    public void onAdClicked(View view, com.kwad.sdk.api.KsNativeAd ad) {
                        showLog(TAG, "onAdClicked");
                        notifyAdClicked();
                    }

                    public void onAdShow(com.kwad.sdk.api.KsNativeAd ad) {
                        showLog(TAG, "onAdShow");
                        notifyAdExposure();
                    }

                    public void onDownloadTipsDialogShow() {

                    }

                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                        return false;
                    }
                });
            } else {
                mKsNativeAd.registerViewForInteraction(containView, extraInfo.getClickViewList(), new com.kwad.sdk.api.KsNativeAd.AdInteractionListener() {
                    public void onAdClicked(View view, com.kwad.sdk.api.KsNativeAd ad) {
                        showLog(TAG, "onAdClicked");
                        notifyAdClicked();
                    }

                    public void onAdShow(com.kwad.sdk.api.KsNativeAd ad) {
                        showLog(TAG, "onAdShow");
                        notifyAdExposure();
                    }

                    public void onDownloadTipsDialogShow() {

                    }

                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                        return false;
                    }
                });
            }

        } else {
            showLog(TAG, "clickView is null");
        }

        if (mKsNativeAd != null) {
            // Progress, finish, failure and pause are forwarded to the base class; idle, start and
            // install events are ignored.
            mKsNativeAd.setDownloadListener(new KsApkDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onProgressUpdate(int i) {
                    apkDownloadProgressUpdate(i);
                }

                @Override
                public void onDownloadFinished() {
                    apkDownloadFinished();
                }

                @Override
                public void onDownloadFailed() {
                    apkDownloadFailed();
                }

                @Override
                public void onInstalled() {

                }

                @Override
                public void onPaused(int i) {
                    apkDownloadPaused(i);
                }
            });
        }

    }
}
