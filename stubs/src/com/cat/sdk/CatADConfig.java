// Stand-in for the cat ad SDK's settings (com.cat.sdk.CatADConfig): a plain stand-in.
package com.cat.sdk;

public class CatADConfig {
    private static final CatADConfig INSTANCE = new CatADConfig();

    public static CatADConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return false;
    }
}
