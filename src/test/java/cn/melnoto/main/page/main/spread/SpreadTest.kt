package cn.melnoto.main.page.main.spread

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import cn.melnoto.main.R
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.pointAtBackend
import com.fn.fengniao.SplashActivity
import com.welvovel.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.backend
import support.pref
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class SpreadTest {
    @Before
    fun setUp() {
        resetApp()
        pointAtBackend()
    }

    @Test
    fun theInvitePageShowsTheCodeAndAQrCodeAndSharesTheLink() {
        // A first start with user 1's invite link on the clipboard records one invite for the code,
        // also when the main screen's config call registers the device first; a later start adds none.
        pref("safe", true)
        // The device code is made at start-up once the consent is given.
        BaseApp.instance.initUniCode()
        MainViewModel().getAppConfig()
        waitUntil { backend().table("devices").isNotEmpty() }
        val clipboard = BaseApp.instance.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "#invitedXA1B2C123"))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil { backend().table("invites").isNotEmpty() }
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "#invitedXA1B2C123"))
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { later.mViewModel.initResult.value != null }
        assertEquals(1, backend().table("invites").size)
        logIn(1)
        val page = Robolectric.buildActivity(SpreadFragment::class.java).setup().get()
        val code = page.findViewById<TextView>(R.id.tv_code)
        waitUntil { code.text.isNotEmpty() }
        assertEquals("A1B2C", code.text.toString())
        assertEquals("已推广1人", page.findViewById<TextView>(R.id.tv_count).text.toString())
        val qr = (page.findViewById<ImageView>(R.id.iv_pic).drawable as BitmapDrawable).bitmap
        assertEquals(200, qr.width)
        // A QR code is black and white modules, both present.
        val pixels = IntArray(200 * 200).also { qr.getPixels(it, 0, 200, 0, 0, 200, 200) }
        assertTrue(pixels.toSet().size >= 2)

        page.findViewById<TextView>(R.id.tv_share).performClick()
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith("邀请码：A1B2C"))
        assertTrue(text.endsWith(backend().baseUrl + "invite?code=A1B2C"))
    }
}
