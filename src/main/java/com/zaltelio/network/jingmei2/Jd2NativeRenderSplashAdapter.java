package com.zaltelio.network.jingmei2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.zaltelio.adtype.nativead.api.UMNNativeEventListener;
import com.zaltelio.adtype.nativead.api.UMNNativeParams;
import com.zaltelio.adtype.nativead.common.b_2;
import com.zaltelio.adtype.splash.api.UMNSplashParams;
import com.zaltelio.adtype.splash.common.h_2;
import com.zaltelio.core.R;
import com.zaltelio.core.bean.BaseAdConfig;
import com.zaltelio.core.common.c_2;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.utils.BaseUtils;
import com.zaltelio.utils.k;
import com.zaltelio.utils.log.a_2;

import java.lang.reflect.Method;

/**
 * Splash adapter that shows a Jd2NativeAd as a splash, adding a swipe or shake view by interaction
 * type.
 */
public class Jd2NativeRenderSplashAdapter extends h_2 {

    private UMNSplashParams params;
    private Jd2NativeAd jdNativeAd;
    private final String TAG = customTag + getClass().getSimpleName();


    private View sharkView;
    private int interactionType;

    private void addInteractionView(View container) {
        try {
            View nativeInteractionView = null;
            interactionType = jdNativeAd.getNativeAdInteractionType();
            showLog(TAG, "-----interactionType " + interactionType);
            // Type 2 gets the swipe animation, type 1 the shake animation; other types add nothing
            // and leave the container visible.
            if (interactionType == 2) {
                nativeInteractionView = JADNativeWidget.getSwipeAnimationView(container.getContext());
                try {
                    // Failures here are ignored, so the swipe view is still added without the
                    // taller clickable strip.
                    View final_font_flip_tx_swipe_liner = nativeInteractionView.findViewById(R.id.swipe_liner);
                    final_font_flip_tx_swipe_liner.getLayoutParams().height = k.a(60f);
                    clickViews.add(final_font_flip_tx_swipe_liner);
                } catch (Throwable e) {
                }
            } else if (interactionType == 1) {
                try {
                    // The private two-argument variant is reached through reflection to pass the
                    // hint text.
                    Method getShakeAnimationView = JADNativeWidget.class.getDeclaredMethod("getShakeAnimationView", Context.class, String.class);
                    if (null != getShakeAnimationView) {
                        getShakeAnimationView.setAccessible(true);
                        nativeInteractionView = (View) getShakeAnimationView.invoke(null, container.getContext(), "摇动或点击");
                    }
                } catch (Throwable e) {
                    // fall back to the public variant without a hint text
                    nativeInteractionView = JADNativeWidget.getShakeAnimationView(container.getContext());
                    showLog(TAG, "-----Throwable " + e.getMessage());
                }
                clickViews.add(nativeInteractionView);
                // Kept so performClick can forward a click to the shake view.
                sharkView = nativeInteractionView;
            }
            if (nativeInteractionView != null) {
                rootLayout.addView(nativeInteractionView);
                // The interaction view takes the place of the container passed in, so that
                // container is hidden.
                container.setVisibility(View.GONE);

                // The cast holds only when rootLayout hands out RelativeLayout params; otherwise
                // the outer catch logs and the view stays added without placement.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nativeInteractionView.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.bottomMargin = k.a(90f);
                // shake view gets a fixed square size
                if (interactionType == 1) {
                    nativeInteractionView.getLayoutParams().width = k.a(108f);
                    nativeInteractionView.getLayoutParams().height = k.a(108f);
                }
            }
        } catch (Exception e) {
            showLog(TAG, (container == null) + "----addInteractionView " + e.getMessage());
        }
    }

    @Override
    public void regist(ViewGroup views) {
        try {
            showLog(TAG, "----group " + views.getClass().getName());
            // Runs before super.regist so clickViews already holds the interaction views when
            // super.regist runs.
            addInteractionView(bottomClickView);
            super.regist(views);
            jdNativeAd.registSplashView(views, extraInfo);
            jdNativeAd.setNativeEventListener(new UMNNativeEventListener() {
                @Override
                public void onAdClicked() {
                    showLog(TAG, "----onAdClicked");
                    if (eventListener != null) {
                        eventListener.onAdClick(splashInfo);
                    }
                }

                @Override
                public void onAdExposure() {
                    showLog(TAG, "----onAdExposure");
                    if (eventListener != null) {
                        eventListener.onAdShow(splashInfo);
                        // Called only when eventListener is set, right after onAdShow.
                        handleJdShake();
                    }
                }

                @Override
                public void onAdClose() {
                    showLog(TAG, "----onAdClose");
                }
            });
            resetSkip();
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    @Override
    public void loadSplashAd(final Context context, BaseAdConfig baseAdConfig) {
        createSplashInfo(baseAdConfig);
        params = (UMNSplashParams) baseAdConfig.devConfig;
        showLog(TAG, "-----width: " + params.width + " " + params.height);
        // Unlike the native adapter there is no obj check; only empty d or e fails early with
        // 500302.
        if (TextUtils.isEmpty(baseAdConfig.mSdkConfig.d) || TextUtils.isEmpty(baseAdConfig.mSdkConfig.e)) {
            if (loadListener != null) {
                loadListener.onNoAdError(new ErrorInfo("500302", Jd2InitManager.getInstance().getName() + "appid或 slotid 为空").setInfo(splashInfo));
            }
            return;
        }
        // The SDK is initialised with BaseUtils.getContext(), while the ad itself is loaded with
        // the caller's context.
        Jd2InitManager.getInstance().initSDK(BaseUtils.getContext(), baseAdConfig, new com.zaltelio.core.common.h_2() {
            @Override
            public void onSuccess() {
                loadAd(context);
            }

            @Override
            public void onError(Throwable throwable) {
                if (loadListener != null) {
                    loadListener.onNoAdError(new ErrorInfo("500041", Jd2InitManager.getInstance().getName() + "初始化失败 " + throwable.getMessage()).setInfo(splashInfo));
                }
            }
        });

    }

    @Override
    public void performClick() {
        a_2.b(TAG, "执行京东摇一摇点击");
        jdShakeOptimize();
    }

    /**
     * A no-op unless interaction type 1 set sharkView.
     */
    private void jdShakeOptimize() {
        if (sharkView != null) {
            showLog(TAG, "jdShake");
            sharkView.performClick();
        }
    }

    private void loadAd(Context context) {
        b_2 loadListener = new b_2();
        loadListener.setAbsBaseAdapter(this);
        loadListener.setBaseAdConfig(mBaseAdConfig);
        // Reuses the native load path by wrapping this adapter in a native listener.
        loadListener.adType = "7";
        UMNNativeParams params = new UMNNativeParams.Builder()
                .setWidth(this.params.width)
                .setHeight(this.params.height)
                .setSlotId(adsSlotid)
                .build();
        Jd2NativeAd jd2NativeAd = new Jd2NativeAd(context, params, mBaseAdConfig.mSdkConfig.e, loadListener);
        jd2NativeAd.loadSplashAd(loadListener, new com.zaltelio.adtype.nativead.common.h_2() {
            @Override
            public void onAdDataLoaded(c_2 infoBean) {

            }

            @Override
            public void onAdCacheSuccess(c_2 infoBean) {
                try {
                    // inflate runs before jdNativeAd is set, so getCustomView is only usable after
                    // this callback completes.
                    inflate("京东广告", Jd2NativeRenderSplashAdapter.this.params);
                    if (mBaseAdConfig.mSdkConfig.k == 1) {
                        showLog(TAG, "price:" + infoBean.getBiddingEcpm());
                        splashInfo.setBiddingEcpm(infoBean.getBiddingEcpm());
                    }
                    // Only the first ad and its first image are used; an empty list throws into
                    // the catch, which only logs, so loadListener gets no callback.
                    jdNativeAd = (Jd2NativeAd) ((b_2) infoBean).a.get(0);
                    String imgPath = (String) jdNativeAd.getImageUrlList().get(0);
                    splashInfo.checkMaterialStatus = infoBean.checkMaterialStatus;
                    //加载图片
                    loadImg(imgPath, splashInfo);
                } catch (Exception e) {
                    a_2.a(e);
                }
            }

            @Override
            public void onAdRenderFail(ErrorInfo code) {
            }

            @Override
            public void onTimeout() {
                showLog(TAG, "onTimeout");
            }

            @Override
            public void onNoAdError(ErrorInfo info) {
                showLog(TAG, "onAdFailed: " + info.toString());
                if (Jd2NativeRenderSplashAdapter.this.loadListener != null) {
                    // Platform code and message are kept, while the outer error is always -1000.
                    Jd2NativeRenderSplashAdapter.this.loadListener.onNoAdError(new ErrorInfo("-1000", "没有广告填充", info.platFormCode, info.platFormMsg).setInfo(splashInfo));
                }
            }
        });
    }

    @Override
    public void destory() {
        try {
            // Splash cleanup runs first, then the native ad is destroyed if one was loaded.
            super.destory();
            if (jdNativeAd != null) {
                jdNativeAd.destroy();
            }
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    @Override
    public ViewGroup getCustomView() {
        // jdNativeAd is null until onAdCacheSuccess has assigned it.
        return jdNativeAd.getCustomAdContainer();
    }
}
