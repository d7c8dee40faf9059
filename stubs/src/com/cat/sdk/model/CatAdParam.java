// Stand-in for the cat ad SDK's request parameters (com.cat.sdk.model.CatAdParam): a plain stand-in.
package com.cat.sdk.model;

public class CatAdParam {
    private String appkey;
    private String adPlaceID;

    public String getAppkey() {
        return appkey;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public static class Builder {
        private final CatAdParam param = new CatAdParam();

        public Builder setAppkey(String appkey) {
            param.appkey = appkey;
            return this;
        }

        public Builder setAdPlaceID(String adPlaceID) {
            param.adPlaceID = adPlaceID;
            return this;
        }

        public CatAdParam build() {
            return param;
        }
    }
}
