// Stand-in for Umeng's in-app messages (com.umeng.message.inapp.InAppMessageManager): a plain
// stand-in; there is never a card message, so the close callback is called at once.
package com.umeng.message.inapp

import android.app.Activity
import android.content.Context

class InAppMessageManager private constructor() {
    fun interface CardMessageCallback {
        fun onClose()
    }

    fun showCardMessage(activity: Activity, label: String, callback: CardMessageCallback) {
        callback.onClose()
    }

    companion object {
        private val instance = InAppMessageManager()

        @JvmStatic
        fun getInstance(context: Context): InAppMessageManager = instance
    }
}
