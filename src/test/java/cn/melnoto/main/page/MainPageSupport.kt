package cn.melnoto.main.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.LoginDataBean
import org.robolectric.Robolectric
import support.backend
import support.pref
import support.waitUntil

/** Points the app at the backend as the splash leaves it, for screens opened without the splash. */
fun pointAtBackend() {
    pref("safe", true)
    pref("base_url", backend().baseUrl)
    pref("base_token", backend().baseToken)
    AppConfig.BASE_URL = backend().baseUrl
    AppConfig.TOKEN_JQ = backend().baseToken
}

/** Lays the list out until the holder at [position] exists, and returns it. */
fun RecyclerView.holder(position: Int, height: Int = 4000): RecyclerView.ViewHolder {
    waitUntil { measure(0, 0); layout(0, 0, 1080, height); findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!
}

/** Shows a fragment that no screen hosts in a plain activity. */
fun <F : Fragment> host(fragment: F): F {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}
