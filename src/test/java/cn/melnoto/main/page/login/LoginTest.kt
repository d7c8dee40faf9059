package cn.melnoto.main.page.login

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.online
import com.welvovel.base.AppConfig
import com.welvovel.base.util.getSpValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.lastSms
import support.backend
import support.resetApp
import support.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        resetApp()
        online()
    }

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun LoginActivity.tap(id: Int) = findViewById<android.view.View>(id).performClick()

    private fun openedMain(activity: LoginActivity) =
        shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name

    /** Asks for a code in the current mode and types the one the server sent. */
    private fun LoginActivity.smsCode(phone: String) {
        type(R.id.et_phone, phone)
        tap(R.id.send_sms)
        waitUntil { backend().lastSms(phone) != null }
        type(R.id.et_code, backend().lastSms(phone)!!)
    }

    @Test
    fun registeringWithTheSmsCodeThenLoggingInWithThePrefilledPhone() {
        val register = login()
        register.tap(R.id.to_register)
        register.smsCode("13912345678")
        register.type(R.id.et_password, "abc123")
        register.tap(R.id.login)
        waitUntil { openedMain(register) }
        assertEquals("用户5678", AppConfig.userInfo!!.user_nick_name)

        AppConfig.clearUserInfo()
        val again = login()
        assertEquals("13912345678", again.findViewById<EditText>(R.id.et_phone).text.toString())
        // The password is not kept on the device, so it is typed again.
        assertEquals("", again.findViewById<EditText>(R.id.et_password).text.toString())
        again.type(R.id.et_password, "abc123")
        again.tap(R.id.login)
        waitUntil { openedMain(again) }
        assertFalse(getSpValue<String>(again, "userinfo", "").contains("abc123"))
        val row = backend().table("users").first { it.get("phone").asString == "13912345678" }
        assertEquals(row.get("token").asString, AppConfig.getToken())
    }

    @Test
    fun aShortPhoneNumberToasts() {
        val activity = login()
        activity.type(R.id.et_phone, "1391234567")
        activity.type(R.id.et_password, "abc123")
        activity.tap(R.id.login)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWrongPasswordIsRefusedByTheServer() {
        val activity = login()
        activity.type(R.id.et_phone, "13800000001")
        activity.type(R.id.et_password, "999999")
        activity.tap(R.id.login)
        waitUntil { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" }
        assertNull(AppConfig.userInfo)
        assertFalse(openedMain(activity))
    }

    @Test
    fun passwordRecoveryChangesThePassword() {
        val activity = login()
        activity.tap(R.id.to_setting)
        activity.smsCode("13800000003")
        activity.type(R.id.et_password, "newpass1")
        activity.tap(R.id.login)
        waitUntil { ShadowToast.getTextOfLatestToast() == "密码修改成功，请重新登录" }
        assertEquals("登录", activity.findViewById<TextView>(R.id.tv_login_tittle).text.toString())
        activity.tap(R.id.login)
        waitUntil { openedMain(activity) }
        assertEquals("动漫少女", AppConfig.userInfo!!.user_nick_name)
    }

    @Test
    fun theCodeButtonCountsDownAndThenSendsAgain() {
        val activity = login()
        activity.tap(R.id.to_register)
        activity.smsCode("13912345678")
        val button = activity.findViewById<TextView>(R.id.send_sms)
        waitUntil { button.text.startsWith("重新获取") }
        backend().doc("sms").remove("13912345678")
        activity.tap(R.id.send_sms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertNull(backend().lastSms("13912345678"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32))
        assertEquals("获取验证码", button.text.toString())
        activity.tap(R.id.send_sms)
        waitUntil { backend().lastSms("13912345678") != null }
    }
}
