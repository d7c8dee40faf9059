package cn.talroro

import support.loginAs
import android.os.Looper
import android.view.View
import cn.talroro.pip.PIPManager
import com.welvovel.base.BaseApp
import com.yanbo.lib_screen.manager.ClingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import support.backend
import support.resetApp
import support.visibleTexts
import support.waitUntil
import java.time.Duration

/** Casting to a TV through the simulated DLNA renderer, and the floating player. */
@RunWith(RobolectricTestRunner::class)
class CastAndPipTest {
    private val tv = "Simulated TV (DLNA renderer)"

    @Before
    fun setUp() {
        resetApp()
        loginAs(1)
    }

    private fun url(path: String) = backend().baseUrl + path

    /** Opens video 9002, waits until its first episode plays, and opens the cast list. */
    private fun openCastList(): VideoDetailsActivity {
        val page = openVideo("9002").get()
        playUntil { page.videoView.isPlaying }
        assertEquals(url("media/p9002-1/index.m3u8"), page.mViewModel.mPlayUrl.value)
        page.findViewById<View>(R.id.iv_av_miracast).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    private fun castToTv(): VideoDetailsActivity {
        val page = openCastList()
        clickText(page.window.decorView, tv)
        // The renderer reports "playing" to this page once it took the URL.
        waitUntil { page.mViewModel.castType.value == ClingManager.STATE_PLAYING }
        return page
    }

    @Test
    fun theCastListShowsTheDeviceFound() {
        val page = openCastList()
        assertTrue(visibleTexts(page.window.decorView).toString(), tv in visibleTexts(page.window.decorView))
    }

    @Test
    fun choosingTheDeviceCastsThePlayUrlAndTheBarShowsTheTvAndProgress() {
        val page = castToTv()
        assertEquals(url("media/p9002-1/index.m3u8"), ClingManager.getInstance().castUrl)
        val bar = page.castControlView
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(tv, bar.tvTitle.text.toString())
        assertFalse("local play pauses", page.videoView.isPlaying)
        assertTrue(ShadowToast.showedToast("连接成功"))
        assertNull("the list closes", page.castFragment)
        playUntil { bar.sbCast.progress >= 3 }
        assertEquals(ClingManager.SIMULATED_LENGTH, bar.sbCast.max)
    }

    @Test
    fun theBarPausesAndPlaysTheTv() {
        val page = castToTv()
        val bar = page.castControlView
        bar.ivPlay.performClick()
        assertEquals(ClingManager.STATE_PAUSED, page.mViewModel.castType.value)
        val at = bar.sbCast.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(at, bar.sbCast.progress)
        bar.ivPlay.performClick()
        playUntil { bar.sbCast.progress > at }
        assertEquals(ClingManager.STATE_PLAYING, page.mViewModel.castType.value)
    }

    @Test
    fun nearTheEndTheTvGoesOnToTheNextEpisode() {
        val page = castToTv()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ClingManager.SIMULATED_LENGTH - 10L))
        assertTrue(ShadowToast.showedToast("准备播放下一集"))
        waitUntil { ClingManager.getInstance().castUrl == url("media/p9002/index.m3u8") }
        assertEquals(1, page.mViewModel.mUrlIndex)
        assertFalse(page.videoView.isPlaying)
    }

    @Test
    fun disconnectingRestoresLocalPlay() {
        val page = castToTv()
        clickText(page.window.decorView, "退出投屏")
        waitUntil { ShadowToast.getTextOfLatestToast() == "连接已断开" }
        assertNull(ClingManager.getInstance().castUrl)
        assertEquals(View.GONE, page.castControlView.visibility)
        playUntil { page.videoView.isPlaying }
    }

    @Test
    fun pipIsRefusedWhileNothingPlays() {
        val page = openVideo("9003").get()
        waitUntil { page.mViewModel.mVideoError.value == true }
        page.findViewById<View>(R.id.iv_av_pip).performClick()
        assertEquals("等待播放地址获取完成在尝试。", ShadowToast.getTextOfLatestToast())
        assertFalse(PIPManager.getInstance().isStartFloatWindow)
        assertFalse(page.isFinishing)
    }

    @Test
    fun pipPlaysOnAndThePageOpenedFromItResumesThere() {
        ShadowSettings.setCanDrawOverlays(true)
        val first = openVideo("9002")
        val page = first.get()
        playUntil { page.videoView.isPlaying && page.videoView.currentPosition >= 2000 }
        page.findViewById<View>(R.id.iv_av_pip).performClick()
        val pip = PIPManager.getInstance()
        assertTrue(pip.isStartFloatWindow)
        assertTrue(page.isFinishing)
        first.pause().stop().destroy()
        val player = page.videoView
        val atPip = pip.pipMsg.curPregress
        playUntil { player.isPlaying && player.currentPosition >= atPip + 1000 }
        // A tap on the float window opens the page again.
        player.rootView.performClick()
        val intent = shadowOf(BaseApp.instance).nextStartedActivity
        val again = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get()
        waitUntil { again.mViewModel.mVodBean.value != null }
        assertFalse(pip.isStartFloatWindow)
        assertSame(player, again.videoView)
        assertSame(again.findViewById<View>(R.id.fl_video_container), player.parent)
        assertEquals("9002", again.mViewModel.mVodBean.value!!.vod_id)
        // The page's progress ticks keep whole seconds.
        assertTrue(again.mViewModel.curProgressHistory >= (atPip / 1000 + 1) * 1000)
        assertTrue(player.isPlaying)
        assertTrue(player.currentPosition >= again.mViewModel.curProgressHistory)
    }
}
