// Stand-in for the cat ad SDK's logger (com.cat.sdk.utils.DeveloperLog): a plain stand-in.
package com.cat.sdk.utils;

import android.util.Log;

public class DeveloperLog {
    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
