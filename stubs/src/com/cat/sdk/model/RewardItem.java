// Stand-in for the cat ad SDK's reward source item (com.cat.sdk.model.RewardItem): a plain stand-in.
// SC is the source code ("ub", "ow", "rs"), SL its level in the chain, PP the source's placement.
package com.cat.sdk.model;

public class RewardItem {
    private final String sc;
    private final int sl;
    private final String pp;

    public RewardItem(String sc, int sl, String pp) {
        this.sc = sc;
        this.sl = sl;
        this.pp = pp;
    }

    public String getSC() {
        return sc;
    }

    public int getSL() {
        return sl;
    }

    public String getPP() {
        return pp;
    }
}
