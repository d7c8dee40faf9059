// Stand-in for the cat ad SDK's Ubix splash source (com.cat.sdk.ad.impl.UbixSplashAdImpl): a plain
// stand-in, an ad network with no fill. loadAd reports onADLoadedFail on the main looper, so the
// splash screen goes on to the main screen.
package com.cat.sdk.ad.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.cat.sdk.ErrorMsg;
import com.cat.sdk.ad.ADListener;
import com.cat.sdk.ad.ADMParams;

public class UbixSplashAdImpl {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADListener.ADSplashAdListener listener;

    public UbixSplashAdImpl(Activity activity, ADMParams params, ADListener.ADSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.onADLoadedFail(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
        });
    }

    public void show(ViewGroup viewGroup) {
    }

    public void destory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
