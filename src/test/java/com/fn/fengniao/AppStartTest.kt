package com.fn.fengniao

import androidx.appcompat.app.AppCompatDelegate
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationStartsAndPostsTheNetworkState() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BaseApp.instance)
        assertSame(app, App.mApp)
        assertTrue(BookManager.db.openHelper.writableDatabase.isOpen)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(AppConfig.network)
        var posted: Boolean? = null
        LiveEventBus.get("network", Boolean::class.java).observeStickyForever { posted = it }
        waitUntil { posted != null }
        assertEquals(true, posted)
    }
}
