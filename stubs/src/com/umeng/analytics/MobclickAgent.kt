// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): a plain no-op stand-in.
package com.umeng.analytics

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}
}
