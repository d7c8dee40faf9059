// Stand-in for Umeng push's in-app message close callback (com.umeng.message.inapp): a plain stand-in.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
