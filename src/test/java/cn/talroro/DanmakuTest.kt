package cn.talroro

import org.junit.Assert.assertEquals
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
        playerLogin(1)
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
}
