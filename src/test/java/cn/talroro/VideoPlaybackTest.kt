package cn.talroro

import support.loginAs
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.talroro.parser.DataSourceURLParser
import cn.talroro.parser.DataSourceURLParserListener
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VodBean
import com.welvovel.base.util.getSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import server.PlayerRoutes
import server.text
import support.backend
import support.resetApp
import support.settle
import support.waitUntil
import xyz.doikki.videoplayer.player.VideoView

/** Playback on the video page: sources, source and speed dialogs, play settings, local history. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {
    @Before
    fun setUp() {
        resetApp()
        loginAs(1)
    }

    private fun url(path: String) = backend().baseUrl + path

    /** The dialog the last tap opened (dialogs are windows of their own, laid out on idle). */
    private fun latestDialog(): android.app.Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun theFirstPlayableSourcePlays() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002-1/index.m3u8") }
        assertEquals(0, page.mViewModel.mPlaySourceIndex)
        // The URL went to the player and it was started (no decoding under Robolectric).
        assertNotEquals(VideoView.STATE_IDLE, page.videoView.currentPlayState)
    }

    @Test
    fun anHlsSourcePlaysAndItsPositionAdvances() {
        val page = openVideo("3").get()
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/3-1/index.m3u8") }
        playUntil { page.videoView.currentPlayState == VideoView.STATE_PLAYING && page.videoView.currentPosition >= 2000 }
    }

    @Test
    fun aFailingSourceMovesToTheJsonParseSource() {
        val page = openVideo("9001").get()
        waitUntil { page.mViewModel.mPlayUrl.value != null }
        assertEquals(url("media/p9001-parsed.mp4"), page.mViewModel.mPlayUrl.value)
        assertEquals(1, page.mViewModel.mPlaySourceIndex)
    }

    @Test
    fun aSourceChosenInTheDialogIsParsed() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002-1/index.m3u8") }
        settle()
        page.findViewById<View>(R.id.tv_source).performClick()
        clickText(latestDialog().window!!.decorView, "腾讯线路")
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002-qq-1.mp4") }
        assertEquals(2, page.mViewModel.mPlaySourceIndex)
    }

    @Test
    fun anUnreadableDecodeReplyOnTheLastSourceShowsTheVideoError() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002-1/index.m3u8") }
        settle()
        backend().route("getDecodeVideoUrl") { text("busy") }
        try {
            page.findViewById<View>(R.id.tv_source).performClick()
            clickText(latestDialog().window!!.decorView, "腾讯线路")
            // 腾讯线路 is the last source: past it the page shows the video error.
            waitUntil { page.mViewModel.mVideoError.value == true }
        } finally {
            PlayerRoutes.register(backend())
        }
    }

    @Test
    fun aSetProxyEndsTheParseWithOnlyAnError() {
        val source = VodBean.PlayFromBean().apply { from = "own"; urls = listOf(VodBean.UrlBean().apply { url = url("media/p9002/index.m3u8") }) }
        val calls = mutableListOf<String>()
        val parser = DataSourceURLParser(source).apply { mListener = object : DataSourceURLParserListener {
            override fun onSuccess(url: String, urlIndex: Int) { calls += "success" }
            override fun onError() { calls += "error" }
            override fun onProgressUpdate(msg: String?) {}
        } }
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", "8888")
        try {
            parser.startParser(0)
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
        assertEquals(listOf("error"), calls)
    }

    @Test
    fun thePlayersListsAndTheFullEpisodeListChangeWhatPlays() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002-1/index.m3u8") }
        settle()
        page.findViewById<View>(R.id.tv_av_selected).performClick()
        clickText(latestDialog().window!!.decorView, "第2集")
        waitUntil { page.mViewModel.mPlayUrl.value == url("media/p9002/index.m3u8") }
        assertEquals(1, page.mViewModel.mUrlIndex)
        settle()
        page.findViewById<View>(R.id.tv_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = page.supportFragmentManager.findFragmentByTag("playlist")!!
        clickText(panel.requireView(), "第3集")
        waitUntil { page.mViewModel.mUrlIndex == 2 }
        settle()
        page.findViewById<View>(R.id.tvPlaySource).performClick()
        clickText(latestDialog().window!!.decorView, "腾讯线路")
        waitUntil { page.mViewModel.mPlaySourceIndex == 2 }
    }

    @Test
    fun theChosenSpeedIsApplied() {
        val page = openVideo("9002").get()
        waitUntil { page.mViewModel.mPlayUrl.value != null }
        page.findViewById<View>(R.id.tv_av_speed).performClick()
        clickText(latestDialog().window!!.decorView, "2.0X")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.mViewModel.mSpeedIndex.value)
        assertEquals("2.0X", page.findViewById<TextView>(R.id.tv_av_speed).text.toString())
    }

    @Test
    fun skipSecondsAreCheckedStoredAndShown() {
        val page = openVideo("9002").get()
        settle()
        (viewWithText(page.window.decorView, "播放设置").parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<View>(R.id.ll_pt).performClick()
        val dialog = latestDialog()
        val input = dialog.findViewById<EditText>(R.id.et_sec)
        dialog.findViewById<View>(R.id.tv_enter).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入秒数" }
        input.setText("9x")
        dialog.findViewById<View>(R.id.tv_enter).performClick()
        input.setText("181")
        dialog.findViewById<View>(R.id.tv_enter).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "秒数不得高于180" }
        assertTrue(dialog.isShowing)
        assertEquals(0, page.mViewModel.mVideoHead.value)
        input.setText("90")
        dialog.findViewById<View>(R.id.tv_enter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("90", page.findViewById<TextView>(R.id.tv_pt).text.toString())
        assertEquals(90, getSpValue<Int>(page, "mVideoHead", 0))
    }

    @Test
    fun watchHistoryIsWrittenOnProgressAndResumedNextTime() {
        // History is kept once its file was loaded (the home tab or the record page does this on first use, with
        // writable storage).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        AppConfig.initVideoHis()
        try {
            val first = openVideo("9002")
            waitUntil { first.get().mViewModel.mPlayUrl.value == url("media/p9002-1/index.m3u8") }
            settle()
            clickText(first.get().window.decorView, "第2集")
            waitUntil { first.get().mViewModel.mPlayUrl.value == url("media/p9002/index.m3u8") }
            // The player's progress tick (onPlayIng) hands the second and the share watched on;
            // the media cannot really play under Robolectric, so the tick's values are given here.
            first.get().mViewModel.uploadProgress(12.5f, 0.3f)
            waitUntil { AppConfig.mVideoHisBean?.getItem("9002") != null }
            assertTrue(AppConfig.mVideoHisFile!!.readText().contains("\"vod_id\":\"9002\""))
            first.pause().stop().destroy()

            val again = openVideo("9002").get()
            waitUntil { again.mViewModel.mPlayUrl.value == url("media/p9002/index.m3u8") }
            assertEquals(1, again.mViewModel.mUrlIndex)
            assertEquals(12500L, again.mViewModel.curProgressHistory)
        } finally {
            AppConfig.mVideoHisBean = null
        }
    }
}
