// Stand-in for the DLNA casting library's set-up (com.yanbo.lib_screen.VApplication): a plain
// stand-in; keeps the application context.
package com.yanbo.lib_screen

import android.content.Context

object VApplication {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
