// Stand-in for the cat ad SDK's preferences helper (com.cat.sdk.utils.QSpUtils): a plain stand-in
// on SharedPreferences.
package com.cat.sdk.utils;

import android.content.Context;

public class QSpUtils {
    public static final String MY_APP_KEY = "my_app_key";
    private static final String FILE = "cat_sdk";

    public static String getFromSP(Context context, String key, String def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void saveToSP(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
