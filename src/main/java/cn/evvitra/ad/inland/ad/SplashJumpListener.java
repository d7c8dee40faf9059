/*
 * Handles the splash skip button. It logs the tap, tells the splash's ad listener that the ad
 * closed, and then destroys the splash view.
 */
package cn.evvitra.ad.inland.ad;

import android.view.View;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * @Description: 闪屏跳过按钮监听器
 */
public final class SplashJumpListener implements View.OnClickListener {
    public final SplashView splashView;

    public SplashJumpListener(SplashView splashView1) {
        this.splashView = splashView1;
    }

    @Override
    public final void onClick(View v) {
        LogEvvitra.e("CustomEvvitraSplashView jumpEvent");
        //闪屏跳过事件
        if (SplashView.getAdListener(splashView) != null) {
            // onAdClose is sent before destroy runs, so the listener is told while the view still
            // exists.
            SplashView.getAdListener(splashView).onAdClose();
        }
        splashView.destroy();
    }
}
