package support

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.LoginDataBean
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

/** Clears the app's process-wide state between tests (Robolectric keeps static fields). */
fun resetApp() {
    com.welvovel.base.AppConfig.apply {
        BASE_URL = ""
        TOKEN_JQ = ""
        configInfo = null
        userInfo = null
        inHost = false
        appStatus = STATUS_RECYVLE
    }
    backend().reset()
    System.setProperty("host.file.url", backend().hostFileUrl)
}

/** Stores a preference the way the app does. */
fun pref(key: String, value: Any) =
    com.welvovel.base.util.putSpValue(org.robolectric.RuntimeEnvironment.getApplication(), key, value)

/** Waits until the app's API client has no call running and the main looper has applied every reply. */
fun settle() {
    val field = com.welvovel.base.api.RetrofitClient::class.java.getDeclaredField("client").apply { isAccessible = true }
    val client = field.get(null) as okhttp3.OkHttpClient
    waitUntil { client.dispatcher.runningCallsCount() == 0 }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Points the app at the backend with its config, and logs seed user `id` in (a token on its row). */
fun loginAs(id: Int?): JsonObject? {
    pref("base_url", backend().baseUrl)
    pref("base_token", backend().baseToken)
    pref("jx", backend().jxToken)
    AppConfig.BASE_URL = backend().baseUrl
    AppConfig.TOKEN_JQ = backend().baseToken
    AppConfig.configInfo = Gson().fromJson(backend().doc("config"), AppConfigBean::class.java)
    AppConfig.inHost = true
    // Past the consent (as every screen here is): the device id the requests carry is made.
    pref("safe", true)
    com.welvovel.base.BaseApp.instance.initUniCode()
    if (id == null) return null
    val row = backend().userById(id)!!
    row.addProperty("token", "token-$id")
    val bean = Gson().fromJson(row, LoginDataBean::class.java)
    AppConfig.reSetUserInfo(bean)
    return row
}
