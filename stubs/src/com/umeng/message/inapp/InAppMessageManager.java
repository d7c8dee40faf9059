// Stand-in for Umeng push's in-app messages (com.umeng.message.inapp.InAppMessageManager): a plain
// stand-in. There is no push backend, so no card message is ever pending; showCardMessage shows
// nothing and reports the (empty) card as closed at once.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;

public class InAppMessageManager {
    private static InAppMessageManager instance;

    private InAppMessageManager() {
    }

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        if (callback != null) {
            callback.onClose();
        }
    }
}
