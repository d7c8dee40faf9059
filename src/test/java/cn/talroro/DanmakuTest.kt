package cn.talroro

import support.loginAs
import android.view.View
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.backend
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class DanmakuTest {
    @Before
    fun setUp() {
        resetApp()
        loginAs(1)
    }

    @Test
    fun aDanmakuSentFromThePageIsStoredForTheEpisode() {
        val page = openVideo("9002").get()
        page.mViewModel.sendDM("第一集真好看")
        waitUntil { backend().table("danmaku").any { it.get("content").asString == "第一集真好看" } }
        val row = backend().table("danmaku").first { it.get("content").asString == "第一集真好看" }
        assertEquals("9002", row.get("vod_id").asString)
        assertEquals("1", row.get("episode").asString)
    }

    @Test
    fun theDanmakuOfThePlayedEpisodeAreLoaded() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mDMList.value?.map { it.content } == listOf("第一集开播") }
        clickText(page.window.decorView, "第2集")
        waitUntil { page.mViewModel.mDMList.value?.map { it.content } == listOf("第二集也好看") }
    }

    @Test
    fun theDanmakuSwitchIsSavedForTheNextPage() {
        val first = openVideo("9002")
        first.get().info().findViewById<View>(R.id.iv_av_danmaku).performClick()
        waitUntil { !SPUtils.getInstance().getBoolean("KEY_IS_OPEN_DANMAKU", true) }
        first.pause().stop().destroy()
        val again = openVideo("9002").get()
        assertFalse(again.mViewModel.mDMOpen.value!!)
        assertFalse(again.info().findViewById<View>(R.id.iv_av_danmaku).isSelected)
    }

    @Test
    fun sendingADanmakuAsksForLoginWhenLoggedOut() {
        com.welvovel.base.AppConfig.userInfo = null
        support.pref("userinfo", "")
        val page = openVideo("9002").get()
        page.info().findViewById<View>(R.id.tv_senddm).performClick()
        val started = org.robolectric.Shadows.shadowOf(page.application).nextStartedActivity
        assertEquals("cn.melnoto.main.page.login.LoginActivity", started.component!!.className)
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }

    private fun VideoDetailsActivity.info() =
        supportFragmentManager.fragments.first { it is VideoInfoFragment }.requireView()
}
