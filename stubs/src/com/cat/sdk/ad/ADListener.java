// Stand-in for the cat ad SDK's listeners (com.cat.sdk.ad.ADListener): a plain stand-in. The
// interface itself serves the interstitial; the nested ones are what the splash and reward sources
// report to ADSplashAd and ADRewardVideoAd.
package com.cat.sdk.ad;

public interface ADListener {
    void onADError(ADError error);

    void onADClosed();

    void onADLoaded();

    interface ADSplashAdListener {
        void onADLoadSuccess();

        void onADLoadedFail(int code, String msg);

        void onADShow();

        void onADClose();

        void onADClick();
    }

    interface ADRewardListener {
        void onADLoadSuccess(String ecpm);

        void onADLoadedFail(int code, String msg);

        void onADShow();

        void onADClose();

        void onADClick();

        void onADReward();

        void onADVideoPlayComplete();

        void onADLoadStart();
    }
}
