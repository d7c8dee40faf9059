// Stand-in for the cat ad SDK's handler (com.cat.sdk.api.AdHandler): a plain stand-in that
// delivers AdvanceBase's results on the main looper.
package com.cat.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class AdHandler extends Handler {
    public AdHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
