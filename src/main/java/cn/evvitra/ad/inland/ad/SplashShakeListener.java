/*
 * Turns a shake reported by ShakeDetector into an ad click on the splash listener; the shake speed
 * is only logged.
 */
package cn.evvitra.ad.inland.ad;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

public final class SplashShakeListener implements ShakeDetector.ShakeListener {
    public final SplashAdListener callback;

    public SplashShakeListener(SplashAdBridge splashAdBridge) {
        // The field is typed as SplashAdListener. A null bridge turns every shake into a log line
        // only.
        this.callback = splashAdBridge;
    }

    @Override
    public final void onShake(double speed) {
        LogEvvitra.e("CustomEvvitraSplashView onShake speed=" + speed);
        if (callback != null) {
            callback.onAdClick();
        }
    }
}
