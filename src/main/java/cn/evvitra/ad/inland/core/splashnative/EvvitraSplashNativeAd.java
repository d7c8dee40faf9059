/*
 * Starts a native ad load for a slot by building a loader and its request, attaching the listener
 * and validating. It then either reports the validation error to the listener or calls load.
 */
package cn.evvitra.ad.inland.core.splashnative;

import android.content.Context;

import cn.evvitra.ad.inland.core.AdRequestInfo;
import cn.evvitra.ad.inland.core.AdValidator;
import cn.evvitra.ad.inland.core.FeedNativeListener;
import cn.evvitra.ad.inland.core.SplashNativeLoader;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.config.EvvitraSlotConfig;
import cn.evvitra.ad.inland.core.natives.EvvitraNativeADListener;

/**
 * 信息流广告
 */
public class EvvitraSplashNativeAd {
    public static void fetchFeedsAd(Context context, EvvitraSlotConfig evvitraSlotConfig,
                                    EvvitraNativeADListener evvitraNativeADListener) {
        SplashNativeLoader nativeLoader = new SplashNativeLoader(context);
        // The request is stored on the loader and also kept locally, so validation checks the same
        // object the loader will use.
        AdRequestInfo adRequestInfo= nativeLoader.request = FeedNativeListener.build(evvitraSlotConfig, 5);
        nativeLoader.listener = evvitraNativeADListener;
        EvvitraAdError error = AdValidator.validate(nativeLoader.context, adRequestInfo);
        if (error != null) {
            // With a null listener a validation failure is dropped silently and nothing is loaded.
            if (evvitraNativeADListener != null) {
                evvitraNativeADListener.onAdLoadFailure(error);
            }
        } else {
            nativeLoader.load();
        }

    }
}
