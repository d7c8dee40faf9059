// Stand-in for the cat ad SDK's request fields (com.cat.sdk.api.RequestParam): a plain stand-in.
package com.cat.sdk.api;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

class RequestParam {
    static HashMap<String, Object> buildAppData(Context context) {
        HashMap<String, Object> app = new HashMap<>();
        app.put("package", context.getPackageName());
        return app;
    }

    static HashMap<String, Object> buildDeviceData(Context context) {
        HashMap<String, Object> device = new HashMap<>();
        device.put("model", Build.MODEL);
        device.put("os_version", Build.VERSION.RELEASE);
        return device;
    }
}
