package cn.talroro

import android.content.Intent
import com.welvovel.base.BaseApp
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import support.waitUntil

/** Opens the video page of [vodId] with the intent PlayerActivityConfig builds; waits for the detail. */
fun openVideo(vodId: String): ActivityController<VideoDetailsActivity> {
    // The page's player lives in a process-wide singleton; a fresh test process starts without it.
    cn.talroro.pip.PIPManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val intent = Intent(BaseApp.instance, VideoDetailsActivity::class.java)
        .putExtra(PlayerActivityConfig.EXTRA_VOD_ID, vodId)
    val c = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup()
    waitUntil { c.get().mViewModel.mVodBean.value != null }
    return c
}

/** Like waitUntil, but lets the simulated clock run (the player and the TV play on it). */
fun playUntil(cond: () -> Boolean) = waitUntil {
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    cond()
}

/** The shown view below [root] whose text is [text], or fails. */
fun viewWithText(root: android.view.View, text: String): android.view.View {
    fun find(v: android.view.View): android.view.View? {
        if (!v.isShown) return null
        if (v is android.widget.TextView && v.text.toString() == text) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    return find(root) ?: throw AssertionError("no view shows $text")
}

/** Clicks the view showing [text], or its nearest clickable parent (list rows). */
fun clickText(root: android.view.View, text: String) {
    var v: android.view.View? = viewWithText(root, text)
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? android.view.View
    (v ?: throw AssertionError("nothing clickable shows $text")).performClick()
}
