package com.welvovel.base.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import android.util.Log

object DebuggerUtils {
    /** Logs when a debugger is attached to a build that is not marked debuggable. */
    fun checkDebuggableInNotDebugModel(context: Context) {
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (!debuggable && Debug.isDebuggerConnected()) {
            Log.w("DebuggerUtils", "debugger attached to a release build")
        }
    }
}
