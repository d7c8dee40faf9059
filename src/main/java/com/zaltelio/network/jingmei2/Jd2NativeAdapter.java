package com.zaltelio.network.jingmei2;

import android.content.Context;
import android.text.TextUtils;

import c.a.a.a.a_2;

import com.zaltelio.adtype.nativead.api.UMNNativeParams;
import com.zaltelio.adtype.nativead.custom.UMNCustomNativeAdapter;
import com.zaltelio.core.bean.BaseAdConfig;
import com.zaltelio.core.common.BaseDevConfig;
import com.zaltelio.core.common.h_2;
import com.zaltelio.core.utils.error.ErrorInfo;

import java.lang.ref.WeakReference;

/**
 * Adapter that loads a native ad, picking self-rendered or express from params.adStyle once the
 * SDK is initialised.
 */
public class Jd2NativeAdapter extends UMNCustomNativeAdapter {

    private final String TAG = customTag + Jd2NativeAdapter.class.getSimpleName();
    public WeakReference<Context> mContextReference;

    @Override
    public void loadCustomAd(final Context context, final BaseAdConfig baseAdConfig, Object... obj) {
        // nativeInfo is created first so that even the early failure below can attach it to its
        // ErrorInfo.
        createNativeInfo(baseAdConfig);
        // Held weakly; loadNative and loadExpress may receive null if the context has been
        // collected by then.
        mContextReference = new WeakReference<Context>(context);
        // If d or e is empty, or obj is null, the load fails at once with 500302 and the SDK is
        // never initialised.
        if (TextUtils.isEmpty(baseAdConfig.mSdkConfig.d) || TextUtils.isEmpty(baseAdConfig.mSdkConfig.e) ||
                obj == null) {
            if (loadListener != null) {
                loadListener.onNoAdError(new ErrorInfo("500302", Jd2InitManager.getInstance().getName() + "appid或 slotid 为空").setInfo(nativeInfo));
            }
            return;
        }
        Jd2InitManager.getInstance().initSDK(context, baseAdConfig, new h_2() {
            @Override
            public void onSuccess() {
                loadAd(baseAdConfig);
            }

            @Override
            public void onError(Throwable throwable) {
                if (loadListener != null) {
                    loadListener.onNoAdError(new ErrorInfo("500041", Jd2InitManager.getInstance().getName() + "初始化失败 " + throwable.getMessage()).setInfo(nativeInfo));
                }
            }
        });

    }

    public void loadAd(BaseAdConfig baseAdConfig) {
        BaseDevConfig baseDevConfig = mBaseAdConfig.devConfig;
        // Any other devConfig type ends here with no callback to loadListener.
        if (baseDevConfig instanceof UMNNativeParams) {
            UMNNativeParams params = (UMNNativeParams) baseDevConfig;
            a_2.J0(a_2.k0("---adStyle: "), params.adStyle, TAG);
            // Only adStyle 1 takes the self-rendered path; every other value, including 0, goes to
            // express.
            if (params.adStyle == 1) {
                loadNative(params, baseAdConfig);
            } else {
                loadExpress(params, baseAdConfig);
            }
        }
    }

    private void loadNative(UMNNativeParams params, BaseAdConfig baseAdConfig) {
        Jd2NativeAd jd2NativeAd = new Jd2NativeAd(mContextReference.get(), params, baseAdConfig.mSdkConfig.e, nativeInfo);
        jd2NativeAd.loadAd(nativeInfo, loadListener);
    }

    private void loadExpress(UMNNativeParams params, BaseAdConfig baseAdConfig) {
        Jd2NativeExpressAd jd2NativeAd = new Jd2NativeExpressAd(mContextReference.get(), params, baseAdConfig.mSdkConfig.e, nativeInfo);
        jd2NativeAd.loadAd(nativeInfo, loadListener);
    }
}
