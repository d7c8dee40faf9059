// Stand-in for the cat ad SDK's asset reader (com.cat.sdk.utils.JsonFileReader): a plain stand-in.
// Reads a JSON file from the app's assets; a missing file gives "" (no ad config, i.e. no fill),
// except the native express slot, which gets one placeholder channel so the native slots show the
// stand-in's plain placeholder view.
package com.cat.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            if ("expressnative_config.json".equals(fileName)) {
                return "{\"code\":0,\"data\":{\"channels\":[{\"channel\":\"placeholder\",\"channel_app_id\":\"placeholder\"}]}}";
            }
            return "";
        }
    }
}
