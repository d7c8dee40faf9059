// Stand-in for the cat ad SDK's entry point (com.cat.sdk.SadManager): a plain stand-in, not the
// real SDK. initAd keeps the app key for AdvanceBase and marks the SDK as started.
package com.cat.sdk;

import android.content.Context;

import com.cat.sdk.utils.QSpUtils;

public class SadManager {
    private static final SadManager INSTANCE = new SadManager();

    public static SadManager getInstance() {
        return INSTANCE;
    }

    public void initAd(Context context, String appId) {
        QSpUtils.saveToSP(context, QSpUtils.MY_APP_KEY, appId);
        PoolThreadManager.getInstance().init();
    }
}
