// Stand-in for Umeng's log helper (com.umeng.commonsdk.debug.UMLogUtils): a plain stand-in.
package com.umeng.commonsdk.debug

object UMLogUtils {
    /** Gives the URL back as it is (for a log line). */
    @JvmStatic
    fun makeUrl(url: String?): String = url ?: ""
}
