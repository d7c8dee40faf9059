// Stand-in for Umeng push's register callback (com.umeng.message.api.UPushRegisterCallback).
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String?)

    fun onFailure(errCode: String?, errDesc: String?)
}
