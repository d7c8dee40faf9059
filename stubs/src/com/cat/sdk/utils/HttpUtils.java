// Stand-in for the cat ad SDK's request reporter (com.cat.sdk.utils.HttpUtils): a plain stand-in;
// nothing is sent, the tag is logged.
package com.cat.sdk.utils;

import android.content.Context;

public class HttpUtils {
    public static void report(Context context, String tag) {
        DeveloperLog.LogE("HttpUtils", "report " + tag);
    }
}
