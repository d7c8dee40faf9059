package cn.melnoto.main.page.setting

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.melnoto.main.R
import cn.melnoto.main.page.confirm
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.main.user.ExemptionActivity
import cn.melnoto.main.page.main.user.user_home.UserInfoSettingActivity
import cn.melnoto.main.page.online
import cn.melnoto.main.page.setting.change.ChangeAvatarActivity
import cn.melnoto.main.page.tapRow
import com.welvovel.base.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.backend
import support.resetApp
import support.waitUntil
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Before
    fun setUp() {
        resetApp()
        online()
    }

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun logoutAfterConfirmingClearsTheUser() {
        logIn(1)
        val activity = settings()
        activity.findViewById<View>(R.id.tv_logout).performClick()
        confirm(activity)
        assertNull(AppConfig.userInfo)
        assertFalse(AppConfig.isLogin())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNewNicknameIsSavedOnTheServerAndShown() {
        logIn(1)
        val activity = settings()
        activity.findViewById<View>(R.id.ll_nickname).performClick()
        activity.findViewById<android.widget.EditText>(R.id.et_name).setText("新名字")
        activity.findViewById<View>(R.id.tv_save_nickname).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.tv_nickname).text.toString() == "新名字" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_ChangeNickname).visibility)
        assertEquals("新名字", backend().userById(1)!!.get("user_nick_name").asString)
        assertEquals("新名字", AppConfig.getUserInfo()!!.user_nick_name)
    }

    @Test
    fun theUpdateRowSaysUpToDateOrShowsTheNewerVersion() {
        val activity = settings()
        activity.findViewById<View>(R.id.ll_update).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已经是最新版本" }
        backend().doc("version").add("version", com.google.gson.JsonPrimitive("v9.9"))
        activity.findViewById<View>(R.id.ll_update).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is cn.melnoto.main.page.main.AppUpdateDialog }
    }

    @Test
    fun clearingTheCacheEmptiesItAndShowsTheNewSize() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val cached = File(app.cacheDir, "pages/page.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val activity = settings()
        val size = activity.findViewById<TextView>(R.id.tv_cache_size)
        assertEquals("4.0KB", size.text.toString())
        activity.findViewById<View>(R.id.ll_clear_cache).performClick()
        assertFalse(cached.exists())
        assertEquals("0.0KB", size.text.toString())
        // The disk step reports back from another thread; waited for so that it lands in this test.
        waitUntil { ShadowToast.getTextOfLatestToast() == "清理完成！" }
    }

    @Test
    fun aChosenAvatarIsSavedAndShownOnReturn() {
        logIn(1)
        val profile = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup().get()
        waitUntil { profile.mViewModel.mUserProfileBean.value != null }
        profile.findViewById<View>(R.id.ll_sel_acatar).performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult
        val change = Robolectric.buildActivity(ChangeAvatarActivity::class.java, pick.intent).setup().get()
        waitUntil { change.avatarList.size > 1 }
        tapRow(change.findViewById(R.id.recycler), 1)
        val chosen = change.avatarList[1].img_url.toString()
        change.findViewById<View>(R.id.tv_head_action).performClick()
        waitUntil { change.isFinishing }
        assertEquals(chosen, backend().userById(1)!!.get("user_portrait").asString)
        assertEquals(chosen, AppConfig.userInfo!!.user_portrait)
        shadowOf(profile).receiveResult(pick.intent, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        assertEquals(chosen, profile.mViewModel.mUserProfileBean.value!!.user_portrait)
    }

    @Test
    fun theDisclaimerConventionAndAgreementRowsOpenPagesHoldingTheirTitles() {
        val activity = settings()
        for ((row, title) in listOf(R.id.ll_mzsm to "免责声明", R.id.ll_user_agreement to "用户协议", R.id.ll_privacy to "隐私协议", R.id.ll_yhgy to "用户公约")) {
            activity.findViewById<View>(row).performClick()
            val page = Robolectric.buildActivity(ExemptionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            val url = shadowOf(page.findViewById<WebView>(R.id.tv_content)).lastLoadedUrl
            val html = if (url.startsWith("file:///android_asset/")) page.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
                else URL(url).readText()
            assertTrue(url, html.contains("<title>$title</title>"))
        }
    }
}
