// Stand-in for the cat ad SDK's interstitial (com.cat.sdk.ad.ADInteractionAd): a plain stand-in.
// The placement config comes through AdvanceBase (adtype 5, asset inter_config.json); with no
// config there is no fill and the listener hears onADError. With a config it reports loaded and,
// having nothing to show, closed.
package com.cat.sdk.ad;

import android.app.Activity;

public class ADInteractionAd extends AdvanceBase {
    private ADListener listener;

    public ADInteractionAd(Activity activity, ADMParams params, ADListener listener) {
        super(activity, params.getSlotId(), 5);
        this.listener = listener;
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
        if (listener != null) {
            listener.onADLoaded();
            listener.onADClosed();
        }
    }

    @Override
    public void onLoadADFails(int code, String msg) {
        if (listener != null) {
            listener.onADError(new ADError(code, msg));
        }
    }
}
