package cn.melnoto.main.page.feedback

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.layOut
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.online
import cn.melnoto.main.page.tapRow
import org.junit.Assert.assertEquals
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
import support.visibleTexts
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Before
    fun setUp() {
        resetApp()
        online()
        logIn(1)
    }

    @Test
    fun feedbackIsSentAfterTheRewardAndListedWithItsReply() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("希望增加倍速播放")
        tapRow(activity.findViewById<RecyclerView>(R.id.rvFeedbackReasonList), 2)
        activity.findViewById<View>(R.id.tv_submit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" }
        val sent = backend().table("gbooks").last()
        assertEquals("希望增加倍速播放", sent.get("content").asString)
        assertEquals(2, sent.get("type_id").asInt)

        activity.findViewById<View>(R.id.tv_head_action).performClick()
        val list = Robolectric.buildActivity(FeedbackListActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        waitUntil { list.items.size == 3 }
        val rows = list.findViewById<RecyclerView>(R.id.recycler)
        layOut(rows)
        val texts = visibleTexts(rows)
        assertEquals("希望增加倍速播放", list.items[0].content)
        assertTrue(texts.contains("已收到，上线后通知您"))
    }

    @Test
    fun withNoAdSlotFeedbackIsSentAtOnceAndAnEmptyTextIsRefused() {
        val config = backend().doc("config")
        config.getAsJsonArray("ad_list").map { it.asJsonObject }.first { it.get("position").asInt == 6 }.addProperty("status", 0)
        com.welvovel.base.AppConfig.configInfo = com.google.gson.Gson().fromJson(config, com.welvovel.base.bean.AppConfigBean::class.java)
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_content).setText("播放卡顿")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" }
        assertEquals("播放卡顿", backend().table("gbooks").last().get("content").asString)
    }
}
