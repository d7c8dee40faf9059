package start

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.fn.fengniao.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.backend
import support.visibleTexts
import support.waitUntil

/**
 * The README's start command (scripts/start.sh runs it): starts the backend replacement, then the app's
 * launcher activity under Robolectric, accepts the consent and prints what each screen shows until the
 * main screen is up. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartTour {
    private fun show(name: String, texts: List<String>) = println("== $name\n  " + texts.joinToString(" | "))

    @Test
    fun tour() {
        println("backend replacement at " + backend().baseUrl)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        show("splash", visibleTexts(splash.get().window.decorView))
        val consent = ShadowDialog.getLatestDialog()
        show("consent dialog", visibleTexts(consent.window!!.decorView))
        consent.findViewById<TextView>(cn.melnoto.main.R.id.tv_sure).performClick()
        var next: Intent? = null
        waitUntil { next = shadowOf(splash.get()).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next!!.component!!.className) as Class<Activity>
        val main = Robolectric.buildActivity(cls, next).setup()
        waitUntil(15000) { visibleTexts(main.get().window.decorView).size >= 4 }
        Thread.sleep(1500)
        waitUntil { true }
        show(cls.simpleName, visibleTexts(main.get().window.decorView))
    }
}
