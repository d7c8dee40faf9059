// Stand-in for the cat ad SDK's native express (feed) ad (com.cat.sdk.ad.ADNativeExpressAd): a
// plain stand-in. The placement config comes through AdvanceBase (adtype 3, asset
// expressnative_config.json); with no config there is no fill (onADLoadedFail). With a config the
// ad is one plain placeholder view of the asked size: the word "AD" and a close control.
package com.cat.sdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ADNativeExpressAd extends AdvanceBase {
    private final ADMParams params;
    private NativeExpressAdListener listener;

    public ADNativeExpressAd(Activity activity, ADMParams params, NativeExpressAdListener listener) {
        super(activity, params.getSlotId(), 3);
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void loadAD() {
        if (listener != null) {
            listener.onADLoadStart();
        }
        super.loadAD();
    }

    @Override
    public void resume() {
    }

    @Override
    public void destory() {
        listener = null;
    }

    @Override
    public void onLoadADSuccess() {
        if (listener == null) {
            return;
        }
        listener.onADLoadSuccess();
        FrameLayout view = new FrameLayout(mActivity);
        view.setBackgroundColor(Color.LTGRAY);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                params.getWidth() > 0 ? params.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                params.getHeight() > 0 ? params.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView word = new TextView(mActivity);
        word.setText("AD");
        word.setGravity(Gravity.CENTER);
        view.addView(word, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        word.setOnClickListener(v -> {
            if (listener != null) listener.onADClick();
        });
        TextView close = new TextView(mActivity);
        close.setText("×");
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            if (listener != null) listener.onADClose();
        });
        view.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        listener.onGetAdView(view);
        listener.onADShow();
    }

    @Override
    public void onLoadADFails(int code, String msg) {
        if (listener != null) {
            listener.onADLoadedFail(code, msg);
        }
    }

    public interface NativeExpressAdListener {
        void onADLoadStart();

        void onADShow();

        void onADClick();

        void onADClose();

        void onADLoadedFail(int code, String msg);

        void onADLoadSuccess();

        void onGetAdView(View view);
    }
}
