// Stand-in for the cat ad SDK's RS rewarded-video source (com.cat.sdk.ad.impl.RSRewardVideoAdImpl):
// a plain stand-in, as UbixRewardVideoAdImpl.
package com.cat.sdk.ad.impl;

import android.app.Activity;

import com.cat.sdk.ad.ADListener;

public class RSRewardVideoAdImpl extends UbixRewardVideoAdImpl {
    public RSRewardVideoAdImpl(Activity activity, ADListener.ADRewardListener listener, String pp) {
        super(activity, null, listener);
    }
}
