package com.fn.fengniao

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.FeedbackVideoActivity
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.online
import cn.melnoto.main.page.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.backend
import support.pref
import support.resetApp
import support.waitUntil
import java.time.Duration

/** The screens that call the ad SDK, served by its plain stand-in (the splash ad path: StartTest). */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() {
        resetApp()
        online()
    }

    @Test
    fun aCompletedRewardSendsTheVideoReport() {
        logIn(1)
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackVideoActivity::class.java).putExtra("name", "3")
        val activity = Robolectric.buildActivity(FeedbackVideoActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("第3集黑屏")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { backend().table("gbooks").any { it.get("content").asString == "第3集黑屏" } }
        assertEquals("3", backend().table("gbooks").last().get("vod_id").asString)
        waitUntil { activity.mViewModel.submitting.value == false }
    }

    @Test
    fun theScreenAdShowsAfterItsDelayAndItsButtonOpensTheLinkInTheApp() {
        val config = backend().doc("config")
        config.getAsJsonObject("screen_ad").addProperty("status", 1)
        com.welvovel.base.AppConfig.configInfo = com.google.gson.Gson().fromJson(config, com.welvovel.base.bean.AppConfigBean::class.java)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val ad = ShadowDialog.getShownDialogs().first {
            it.findViewById<android.widget.TextView>(R.id.tv_content)?.text?.toString() == "新片抢先看"
        }
        ad.findViewById<View>(R.id.tv_submit).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cn.melnoto.main.page.main.user.ExemptionActivity::class.java.name, started.component!!.className)
        assertEquals(com.welvovel.base.AppConfig.configInfo!!.screen_ad!!.link, started.getStringExtra("url"))
    }

    @Test
    fun theMainScreenStaysUsableWhenTheInterstitialHasNoFill() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitUntil { main.interad != null }
        waitUntil { true }
        main.findViewById<View>(R.id.ll_3).performClick()
        waitUntil { true }
        assertEquals(1, main.selIndex)
    }

    @Test
    fun theSearchPagesNativeAdIsPlacedAndClosed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val container = search.findViewById<ViewGroup>(R.id.search_ad_container)
        waitUntil { container.childCount == 1 }
        val close = ArrayList<View>()
        container.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        close.single().performClick()
        assertEquals(0, container.childCount)
        assertTrue(search.findViewById<View>(R.id.search_ad_container).isShown)
    }
}
