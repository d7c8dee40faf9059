// Stand-in for the cat ad SDK's Ubix rewarded-video source (com.cat.sdk.ad.impl.UbixRewardVideoAdImpl):
// a plain stand-in. It "plays" a placeholder ad with nothing on screen: on the main looper it
// reports load start, load success, show, play complete, reward and close, in that order, so the
// screens that wait for the reward go on.
package com.cat.sdk.ad.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cat.sdk.ad.ADListener;
import com.cat.sdk.ad.ADMParams;

public class UbixRewardVideoAdImpl {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADListener.ADRewardListener listener;

    public UbixRewardVideoAdImpl(Activity activity, ADMParams params, ADListener.ADRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ADListener.ADRewardListener l = listener;
            if (l == null) return;
            l.onADLoadStart();
            l.onADLoadSuccess("0");
            l.onADShow();
            l.onADVideoPlayComplete();
            l.onADReward();
            l.onADClose();
        });
    }

    public void destory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
