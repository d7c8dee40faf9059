package cn.talroro

import support.loginAs
import android.view.View
import com.google.gson.JsonObject
import cn.talroro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.backend
import support.resetApp
import support.visibleTexts
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class VideoPageTest {
    @Before
    fun setUp() {
        resetApp()
        loginAs(1)
    }

    private fun url(path: String) = backend().baseUrl + path

    private fun favs() = backend().table("ulogs").filter { it.get("user_id").asInt == 1 && it.get("ulog_rid").asString == "9002" }

    private fun follows() = backend().table("flogs").filter { it.get("user_id").asInt == 1 && it.get("vod_id").asString == "9002" }

    @Test
    fun thePageOpensWithTitleEpisodesAndFavouriteState() {
        backend().table("ulogs").add(JsonObject().apply {
            addProperty("ulog_id", 99); addProperty("user_id", 1); addProperty("ulog_type", 2)
            addProperty("ulog_rid", "9002"); addProperty("ulog_mid", "1")
        })
        val page = openVideo("9002").get()
        val texts = visibleTexts(page.window.decorView)
        assertTrue(texts.toString(), "直连测试剧集" in texts)
        assertTrue(texts.toString(), "第3集" in texts)
        assertEquals(1, page.mViewModel.mFavStatus.value)
    }

    @Test
    fun allSourcesFailingShowsTheErrorViewAndReports() {
        val page = openVideo("9003").get()
        waitUntil { page.mViewModel.mVideoError.value == true }
        waitUntil { backend().table("requpdates").any { it.get("vod_id").asString == "9003" } }
    }

    @Test
    fun anEpisodeChangeParsesThatEpisode() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002-1/index.m3u8") }
        clickText(page.window.decorView, "第2集")
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002/index.m3u8") }
        assertEquals(1, page.mViewModel.mUrlIndex)
    }

    @Test
    fun theFavouriteTogglesOnTheServer() {
        val page = openVideo("9002").get()
        page.findViewById<View>(R.id.ivFav).performClick()
        waitUntil { page.mViewModel.mFavStatus.value == 1 }
        assertEquals(1, favs().size)
        page.findViewById<View>(R.id.ivFav).performClick()
        waitUntil { page.mViewModel.mFavStatus.value == 0 }
        assertEquals(0, favs().size)
    }

    @Test
    fun theFavouriteAsksForLoginWhenLoggedOut() {
        com.welvovel.base.AppConfig.userInfo = null
        support.pref("userinfo", "")
        val page = openVideo("9002").get()
        page.findViewById<View>(R.id.ivFav).performClick()
        val started = shadowOf(page.application).nextStartedActivity
        assertEquals("cn.melnoto.main.page.login.LoginActivity", started.component!!.className)
        assertTrue(favs().isEmpty())
    }

    @Test
    fun theFollowToggles() {
        val page = openVideo("9002").get()
        page.findViewById<View>(R.id.iv_vod_zg).performClick()
        waitUntil { page.mViewModel.mFLogStatus.value == 1 }
        assertEquals(1, follows().size)
        page.findViewById<View>(R.id.iv_vod_zg).performClick()
        waitUntil { page.mViewModel.mFLogStatus.value == 0 }
        assertEquals(0, follows().size)
    }

    @Test
    fun theSummaryShowsTheFields() {
        val page = openVideo("9002").get()
        page.findViewById<View>(R.id.tv_summary).performClick()
        waitUntil { visibleTexts(page.window.decorView).any { it.contains("三集短剧") } }
        val texts = visibleTexts(page.window.decorView).joinToString("|")
        assertTrue(texts, texts.contains("演员甲"))
        assertTrue(texts, texts.contains("上传来源：直连线路"))
    }
}
