// Stand-in for the cat ad SDK's OW rewarded-video source (com.cat.sdk.ad.impl.OWRewardVideoAdImpl):
// a plain stand-in, as UbixRewardVideoAdImpl.
package com.cat.sdk.ad.impl;

import android.app.Activity;

import com.cat.sdk.ad.ADListener;

public class OWRewardVideoAdImpl extends UbixRewardVideoAdImpl {
    public OWRewardVideoAdImpl(Activity activity, ADListener.ADRewardListener listener, String pp) {
        super(activity, null, listener);
    }
}
