// Stand-in for the cat ad SDK's OW splash source (com.cat.sdk.ad.impl.OWSplashAdImpl): a plain
// stand-in with no fill, as UbixSplashAdImpl.
package com.cat.sdk.ad.impl;

import android.app.Activity;

import com.cat.sdk.ad.ADListener;
import com.cat.sdk.ad.ADMParams;

public class OWSplashAdImpl extends UbixSplashAdImpl {
    public OWSplashAdImpl(Activity activity, String pp, ADMParams params, ADListener.ADSplashAdListener listener) {
        super(activity, params, listener);
    }
}
