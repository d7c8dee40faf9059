// Stand-in for the cat ad SDK's per-slot source config (com.cat.sdk.model.CatAd): a plain
// stand-in. No slot has a configured source chain, so every lookup gives null and ADSplashAd /
// ADRewardVideoAd use their default source ("ub") once.
package com.cat.sdk.model;

import android.content.Context;

public class CatAd {
    private static final CatAd INSTANCE = new CatAd();

    public static CatAd getInstance(Context context) {
        return INSTANCE;
    }

    public static SplashItem getSplashItem(CatAd catAd, String slotId, int level) {
        return null;
    }

    public static RewardItem getRewardItem(CatAd catAd, String slotId, int level) {
        return null;
    }
}
