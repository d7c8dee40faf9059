// Stand-in for the cat ad SDK's event reporter (com.cat.sdk.SReporter): a plain stand-in that
// only logs the event (201 request, 200 filled, 401 empty).
package com.cat.sdk;

import android.content.Context;

import com.cat.sdk.utils.DeveloperLog;

public class SReporter {
    private static final SReporter INSTANCE = new SReporter();

    public static SReporter getInstance() {
        return INSTANCE;
    }

    public void eventCollect(Context context, String placeId, int code) {
        DeveloperLog.LogE("SReporter", placeId + " " + code);
    }
}
