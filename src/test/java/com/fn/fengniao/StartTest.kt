package com.fn.fengniao

import android.view.KeyEvent
import android.widget.TextView
import cn.melnoto.main.page.login.SafeDialog
import cn.melnoto.main.page.main.AppUpdateDialog
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.videos.zp.VideoAllFragment
import com.google.gson.JsonPrimitive
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.util.getSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.backend
import support.pref
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = resetApp()

    /** Consent given on an earlier run: the stored flag, and what BaseApp.onCreate then sets up. */
    private fun consented() {
        pref("safe", true)
        BaseApp.instance.initUM()
    }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup()

    private fun startedMain(activity: SplashActivity): Boolean =
        shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name

    @Test
    fun acceptingTheConsentLooksUpTheHostAndOpensTheMainScreen() {
        val splash = splash().get()
        val dialog = ShadowDialog.getLatestDialog() as SafeDialog
        dialog.findViewById<TextView>(cn.melnoto.main.R.id.tv_sure).performClick()
        waitUntil { startedMain(splash) }
        assertTrue(getSpValue(splash, "safe", false))
        waitUntil { getSpValue(splash, "base_url", "") == backend().baseUrl }
    }

    @Test
    fun refusingTheConsentClosesTheSplash() {
        val splash = splash().get()
        (ShadowDialog.getLatestDialog() as SafeDialog).findViewById<TextView>(cn.melnoto.main.R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun anUnreachableHostFileToastsAndStillOpensTheMainScreen() {
        pref("safe", true)
        System.setProperty("host.file.url", backend().baseUrl + "missing/yx_auth.json")
        val splash = splash().get()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("网络错误") == true }
        waitUntil { startedMain(splash) }
        // Main screens of earlier tests look the host up again when the next test's app starts.
        System.setProperty("host.file.url", backend().hostFileUrl)
    }

    @Test
    fun theFetchedConfigIsStored() {
        pref("safe", true)
        pref("is_first", false)
        val splash = splash().get()
        waitUntil { getSpValue(splash, "AppConfig", "").isNotEmpty() }
        assertTrue(AppConfig.inHost)
        assertNotNull(AppConfig.configInfo)
    }

    @Test
    fun theFirstRunSkipsTheAdAndLaterRunsGoThroughIt() {
        pref("safe", true)
        val first = splash().get()
        assertNull(first.adSplashAd)
        waitUntil { startedMain(first) }
        val later = splash().get()
        assertNotNull(later.adSplashAd)
        waitUntil { startedMain(later) }
    }

    @Test
    fun theTabsSwitchTheShownPage() {
        pref("safe", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(cn.melnoto.main.R.id.ll_3).performClick()
        waitUntil { true }
        assertEquals(1, main.selIndex)
        assertTrue(main.supportFragmentManager.fragments.any { it is VideoAllFragment && it.isVisible })
    }

    @Test
    fun theQuitDialogQuits() {
        pref("safe", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowDialog.getLatestDialog().findViewById<TextView>(cn.melnoto.main.R.id.tv_Quit).performClick()
        val exit = shadowOf(main).nextStartedActivity
        assertTrue(exit.getBooleanExtra("exit", false))
        controller.newIntent(exit)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        consented()
        backend().doc("version").add("version", JsonPrimitive("v9.9"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog() is AppUpdateDialog }
        assertEquals(BaseApp.instance, main.application)
    }
}
