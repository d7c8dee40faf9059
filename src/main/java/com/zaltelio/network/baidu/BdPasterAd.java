/*
 * Wraps one Baidu native ad response as a paster ad for the shared ad layer. The constructor
 * copies the response's title, images, duration, app download details and price into the base
 * setters, and tags the ad as video ("1") or image ("2"). regist hooks the response's interaction
 * callbacks so exposures and clicks reach the base notifiers. For video ads, getAdMediaView builds
 * the player, reaches its inner player through reflection, and turns playback events into base
 * notifications that start or stop progress updates. Pause, resume, mute and position reads do
 * nothing useful until getAdMediaView has built the player.
 */
package com.zaltelio.network.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.zaltelio.adtype.paster.api.UMNPasterMaterial;
import com.zaltelio.adtype.paster.common.PasterConfigInfo;
import com.zaltelio.adtype.paster.custom.UMNCustomPasterAd;
import com.zaltelio.core.bean.UMNNativeExtraInfo;
import com.zaltelio.utils.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BdPasterAd extends UMNCustomPasterAd {
    /**
     * Source of all material in this class; isValid and regist check it for null before use.
     */
    public NativeResponse nativeResponse;

    /**
     * Created only by getAdMediaView for video ads, so pauseVideo, resumeVideo and setVideoMute
     * are no-ops before that call.
     */
    public XNativeView videoView;
    /**
     * Inner player read through reflection; it stays null if that lookup fails, and
     * getVideoCurrentPosition then returns -1.
     */
    public FeedPortraitVideoView portraitVideoView;
    private Context mContext;

    public BdPasterAd(Context context, NativeResponse nativeResponse, PasterConfigInfo configInfo) {
        mContext = context;
        this.nativeResponse = nativeResponse;
        this.configInfo = configInfo;

        setTitle(nativeResponse.getTitle());
        setAdSource("百度");
        setDescriptionText(this.nativeResponse.getDesc());
        setMainImageUrl(this.nativeResponse.getImageUrl());
        setImageUrlList(this.nativeResponse.getMultiPicUrls());
        // Falls back to the first multi-picture URL when there is no single image URL, e.g. an
        // empty image URL with pictures [a, b] gives main image a.
        if (TextUtils.isEmpty(this.nativeResponse.getImageUrl()) && this.nativeResponse.getMultiPicUrls() != null && this.nativeResponse.getMultiPicUrls().size() > 0) {
            setMainImageUrl(this.nativeResponse.getMultiPicUrls().get(0));
        }
        setIconImageUrl(this.nativeResponse.getIconUrl());
        // The response's duration is multiplied by 1000, so 15 becomes 15000.
        setVideoDuration(this.nativeResponse.getDuration() * 1000);
        // Only the VIDEO material type gets "1"; getAdMediaView checks for that value to decide
        // whether to build a player.
        if (this.nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            //视频
            mAdSourceType = "1";
            showLog(TAG, " video url:" + this.nativeResponse.getVideoUrl());
            showLog(TAG, "video duration:" + this.nativeResponse.getDuration() * 1000);
        } else {
            mAdSourceType = "2";
        }
        showLog(TAG, "is video? " + mAdSourceType.equals("1"));
        setAdType(mAdSourceType);
        // Must run after configInfo is assigned above, because setPrice reads the bid settings
        // from it.
        setPrice(nativeResponse);
        downloadAppinfo = new UMNPasterMaterial.DownloadAppinfo() {
            @Override
            public String getAppName() {
                return BdPasterAd.this.nativeResponse.getBrandName();
            }

            @Override
            public String getAppPublisher() {
                return BdPasterAd.this.nativeResponse.getPublisher();
            }

            @Override
            public long getAppSize() {
                return BdPasterAd.this.nativeResponse.getAppSize();
            }

            @Override
            public String getAppVersionName() {
                return BdPasterAd.this.nativeResponse.getAppVersion();
            }

            @Override
            public String getFunctionUrl() {
                // 通过反射调用非公开的 getAppFunctionLink
                try {
                    // getAppFunctionLink is looked up and invoked by reflection; any failure is
                    // logged and the URL falls back to an empty string.
                    Method method = NativeResponse.class.getDeclaredMethod("getAppFunctionLink");
                    method.setAccessible(true);
                    String invokeUrl = (String) method.invoke(BdPasterAd.this.nativeResponse);
                    return invokeUrl;
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
                return "";
            }

            @Override
            public String getPermissionUrl() {
                return BdPasterAd.this.nativeResponse.getAppPermissionLink();
            }

            @Override
            public String getPrivacyAgreementUrl() {
                return BdPasterAd.this.nativeResponse.getAppPrivacyLink();
            }
        };
        // Action type 2 maps to interaction type 1; any other value leaves the base default.
        if (this.nativeResponse.getAdActionType() == 2) {
            setNativeInteractionType(1);
        }
    }

    private void setPrice(NativeResponse nativeResponse) {
        try {
            // With bidType 1 the price comes from the response's ECPM level converted by
            // getIntegerValue; otherwise the configured price is cast to int. Any exception, such
            // as missing config, is logged and leaves the price unset.
            setAdsBidPrice(configInfo.getBaseAdConfig().mSdkConfig.bidType == 1 ? getIntegerValue(nativeResponse.getECPMLevel()) : (int) configInfo.getBaseAdConfig().mSdkConfig.price);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void pauseVideo() {
        if (videoView != null)
            videoView.pause();
    }

    @Override
    public void resumeVideo() {
        if (videoView != null)
            videoView.resume();
    }

    @Override
    public boolean isValid() {
        // A missing response counts as invalid; otherwise the SDK decides with the stored context.
        if (nativeResponse != null)
            return nativeResponse.isAdAvailable(mContext);
        return false;
    }

    @Override
    public void regist(ViewGroup container, UMNNativeExtraInfo nativeExtraInfo) {
        if (nativeResponse != null)
            nativeResponse.registerViewForInteraction((View) container, nativeExtraInfo.getClickViewList(), nativeExtraInfo.getCreativeClickViewList(), new NativeResponse.AdInteractionListener() {

                @Override
                public void onADExposureFailed(int arg0) {
                    showLog(TAG, "onADExposureFailed");
                }

                @Override
                public void onADExposed() {
                    showLog(TAG, "onAdShow");
                    notifyAdExposure();

                }

                @Override
                public void onADStatusChanged() {
                    showLog(TAG, "onADStatusChanged");

                }

                @Override
                public void onAdClick() {
                    showLog(TAG, "onAdClicked");
                    notifyAdClicked();
                }

                @Override
                public void onAdUnionClick() {
                    showLog(TAG, "onAdUnionClick");
                }
            });
    }

    @Override
    public void destroy() {
        // After the base cleanup, progress updates are cancelled so nothing keeps polling a
        // destroyed ad.
        super.destroy();
        showLog(TAG, "destroy");
        cancleGetVideoProgress();
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // Image ads skip the player and use the base view.
        if (mAdSourceType.equals("1")) {
            videoView = new XNativeView(mContext);
            // Mute state comes from the configured muteType and is applied before rendering.
            boolean isMute = getVideoPlayMute(configInfo.getBaseAdConfig().mSdkConfig.muteType);
            videoView.setVideoMute(isMute);

            // 1.设置宽高
            videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 2.初始化视频内容
            videoView.setNativeItem(nativeResponse);

            // 3.渲染视频
            videoView.render();
            // 通过反射获取内部播放器，用于读取播放进度
            try {
                // Reads the private mVideoView field of XNativeView, which getVideoCurrentPosition
                // needs; a failure only prints the trace and leaves portraitVideoView null.
                Field declaredField = videoView.getClass().getDeclaredField("mVideoView");
                declaredField.setAccessible(true);
                portraitVideoView = (FeedPortraitVideoView) declaredField.get(videoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rendering start and resume call startUpdateProgress; error, completion and pause
            // call cancleGetVideoProgress, so updates run only while playing.
            videoView.setNativeVideoListener(new INativeVideoListener() {
                @Override
                public void onError() {
                    showLog(TAG, "onError");
                    notifyVideoError();
                    cancleGetVideoProgress();
                }

                @Override
                public void onCompletion() {
                    showLog(TAG, "onCompletion");
                    notifyVideoCompleted();
                    cancleGetVideoProgress();
                }

                @Override
                public void onPause() {
                    showLog(TAG, "onPause");
                    notifyVideoPause();
                    cancleGetVideoProgress();
                }

                @Override
                public void onResume() {
                    showLog(TAG, "onResume");
                    notifyVideoResume();
                    startUpdateProgress();
                }

                @Override
                public void onRenderingStart() {
                    showLog(TAG, "onRenderingStart");
                    notifyVideoStart();
                    startUpdateProgress();
                }
            });
            return videoView;
        }
        return super.getAdMediaView(objects);
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (videoView != null) {
            // Ignored before getAdMediaView has created the player.
            videoView.setVideoMute(mute);
        }
    }

    @Override
    public int getVideoCurrentPosition() {
        try {
            if (portraitVideoView != null) {
                // The position is cast to int. An exception is logged and, like a missing inner
                // player, yields -1.
                return (int) portraitVideoView.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return -1;
    }
}
