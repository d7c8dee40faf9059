package cn.melnoto.main.page

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.ui.ComfirmDialogFragment
import server.profile
import support.backend
import support.pref
import support.waitUntil

/**
 * Stores what the splash stores after the consent and the host lookup (base URL, signing token,
 * config) and lets the app load them as it does on a later start.
 */
fun online() {
    pref("safe", true)
    pref("base_url", backend().baseUrl)
    pref("base_token", backend().baseToken)
    pref("AppConfig", backend().doc("config").toString())
    com.welvovel.base.BaseApp.instance.initUniCode()
    AppConfig.baseUrl
}

/** Logs the seed user in the way LoginObserver does (the server knows the token). */
fun logIn(userId: Int = 1): LoginDataBean {
    val row = backend().userById(userId)!!
    row.addProperty("token", "token$userId")
    val bean = Gson().fromJson(backend().profile(row, userId), LoginDataBean::class.java)
    AppConfig.reSetUserInfo(bean)
    return bean
}

/** Taps the confirm button of the ComfirmDialogFragment the screen shows. */
fun confirm(activity: FragmentActivity, fm: androidx.fragment.app.FragmentManager = activity.supportFragmentManager) {
    waitUntil { fm.findFragmentByTag("ComfirmDialogFragment") != null }
    val dialog = fm.findFragmentByTag("ComfirmDialogFragment") as ComfirmDialogFragment
    dialog.mRootView.findViewById<android.view.View>(cn.talroro.R.id.tv_enter).performClick()
}

/** Lays a list out on a phone-sized area so its rows exist. */
fun layOut(list: RecyclerView) {
    val exactly = android.view.View.MeasureSpec.EXACTLY
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(5000, exactly))
    list.layout(0, 0, 1080, 5000)
}

/** Taps the row at position of a laid-out list. */
fun tapRow(list: RecyclerView, position: Int) {
    layOut(list)
    waitUntil { list.findViewHolderForAdapterPosition(position) != null }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
