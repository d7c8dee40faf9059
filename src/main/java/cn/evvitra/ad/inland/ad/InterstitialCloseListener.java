/*
 * Handles a tap on an interstitial's close button. It tears down the ad view if that view can be
 * destroyed, then finishes the activity with no animation.
 */
package cn.evvitra.ad.inland.ad;

import android.view.View;

import cn.evvitra.ad.inland.ad.interstitial.EvvitraCustomInterstitialActivity;

/**
 * @Description: 插屏关闭按钮的点击事件
 */
public final class InterstitialCloseListener implements View.OnClickListener {
    public final EvvitraCustomInterstitialActivity activity;

    public InterstitialCloseListener(EvvitraCustomInterstitialActivity evvitraCustomInterstitialActivity) {
        this.activity = evvitraCustomInterstitialActivity;
    }

    @Override
    public final void onClick(View v) {
        // Only an ad view that implements DestroyableView is destroyed here; any other view gets
        // no explicit teardown.
        if (activity.adView instanceof DestroyableView) {
            ((DestroyableView) activity.adView).destroy();
        }
        activity.finish();
        // Passing 0 for both animations turns off the exit transition.
        activity.overridePendingTransition(0, 0);
    }
}
