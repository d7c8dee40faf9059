// Stand-in for Umeng push (com.umeng.message.PushAgent): a plain stand-in with no push service;
// register answers onFailure on the main looper.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.message.api.UPushRegisterCallback

class PushAgent private constructor() {
    fun register(callback: UPushRegisterCallback) {
        Handler(Looper.getMainLooper()).post { callback.onFailure("-1", "no push service (stand-in)") }
    }

    companion object {
        private val instance = PushAgent()

        @JvmStatic
        fun getInstance(context: Context): PushAgent = instance
    }
}
