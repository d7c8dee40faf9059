package support

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Starts the shared backend replacement (it points the app's host file setting at itself). */
fun backend(): StubServer = StubServer.shared()

/** Runs the main looper until cond holds (network replies arrive on other threads), or fails. */
fun waitUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Texts of the visible TextViews below root, in layout order. */
fun visibleTexts(root: android.view.View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: android.view.View) {
        if (!v.isShown) return
        if (v is android.widget.TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}
