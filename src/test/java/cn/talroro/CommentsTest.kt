package cn.talroro

import support.loginAs
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.page.holder
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.backend
import support.resetApp
import support.settle
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    @Before
    fun setUp() {
        resetApp()
        loginAs(1)
    }

    /** Opens the video page on its 讨论 tab and waits for the first comments. */
    private fun commentsTab(vodId: String): VideoDiscussDetailFragment2 {
        val page = openVideo(vodId).get()
        (viewWithText(page.window.decorView, "讨论").parent as View).performClick() // the tab
        val info = page.supportFragmentManager.fragments.first { it is VideoInfoFragment } as VideoInfoFragment
        val tab = info.mDiscussFragment
        waitUntil { tab.adapter2.data.isNotEmpty() }
        settle()
        return tab
    }

    private fun VideoDiscussDetailFragment2.row(position: Int): View =
        requireView().findViewById<RecyclerView>(R.id.listview).holder(position).itemView

    private fun VideoDiscussDetailFragment2.contents() = adapter2.data.map { it.comment_content }

    private fun replies(row: View) =
        (row.findViewById<RecyclerView>(R.id.recycle).adapter as CommentChildAdapter).data.map { it.comment_content }

    private fun comment(id: Int) = backend().table("comments").first { it.get("comment_id").asInt == id }

    /** Types [text] in the comment dialog the page shows and taps 发送. */
    private fun send(text: String): CommentDialog {
        val dialog = ShadowDialog.getLatestDialog() as CommentDialog
        dialog.findViewById<EditText>(R.id.etComment).setText(text)
        dialog.findViewById<View>(R.id.tv_send).performClick()
        return dialog
    }

    @Test
    fun theTabShowsTheServersCommentsNewestFirstAndLoadsMore() {
        for (i in 1..11) backend().table("comments").add(JsonObject().apply {
            addProperty("comment_id", 9100 + i); addProperty("vod_id", "9002"); addProperty("user_id", 2)
            addProperty("comment_pid", 0); addProperty("comment_content", "评论$i")
            addProperty("comment_time", 1735500000 + i); addProperty("comment_up", 0)
        })
        val tab = commentsTab("9002")
        assertEquals((11 downTo 2).map { "评论$it" }, tab.contents())
        assertEquals("评论11", tab.row(0).findViewById<TextView>(R.id.tv_comment).text.toString())
        val list = tab.requireView().findViewById<RecyclerView>(R.id.listview)
        waitUntil { list.measure(0, 0); list.layout(0, 0, 1080, 100000); tab.adapter2.data.size == 12 }
        assertEquals(listOf("评论1", "三集一口气看完！"), tab.contents().takeLast(2))
    }

    @Test
    fun aLikeChangesTheCountOnTheServerAndInTheRow() {
        val tab = commentsTab("9002")
        tab.row(0).findViewById<View>(R.id.tv_live).performClick()
        waitUntil { comment(9007).get("comment_up").asInt == 7 }
        assertEquals("7", tab.row(0).findViewById<TextView>(R.id.tv_live).text.toString())
        settle()
        tab.row(0).findViewById<View>(R.id.tv_live).performClick()
        waitUntil { comment(9007).get("comment_up").asInt == 6 }
        assertEquals("6", tab.row(0).findViewById<TextView>(R.id.tv_live).text.toString())
    }

    @Test
    fun moreRepliesShowTheLoadedOnesThenTheNextPageFromTheServer() {
        val tab = commentsTab("9001")
        assertEquals(listOf("换到直连线路就能看了，清晰度不错。"), tab.contents().takeLast(1))
        assertEquals(listOf("同意，直连最稳。", "解析线路也可以。"), replies(tab.row(1)))
        tab.row(1).findViewById<View>(R.id.tv_add_data).performClick()
        assertEquals(3, replies(tab.row(1)).size)
        tab.row(1).findViewById<View>(R.id.tv_add_data).performClick()
        waitUntil { replies(tab.row(1)).size == 4 }
        assertEquals("第四条回复，在第二页。", replies(tab.row(1))[3])
        assertEquals(View.GONE, tab.row(1).findViewById<View>(R.id.tv_add_data).visibility)
    }

    @Test
    fun aReplyPostedInTheDialogIsStoredAndShownUnderTheComment() {
        val tab = commentsTab("9002")
        tab.row(0).findViewById<View>(R.id.ll_comment).performClick()
        send("我也一口气看完了")
        waitUntil { backend().table("comments").any { it.get("comment_content").asString == "我也一口气看完了" } }
        val row = backend().table("comments").first { it.get("comment_content").asString == "我也一口气看完了" }
        assertEquals(9007, row.get("comment_pid").asInt)
        assertEquals(1, row.get("user_id").asInt)
        waitUntil { replies(tab.row(0)) == listOf("我也一口气看完了") }
    }

    @Test
    fun aReplyToAReplyNamesWhomItAnswers() {
        val tab = commentsTab("9001")
        val child = tab.row(1).findViewById<RecyclerView>(R.id.recycle).holder(1).itemView
        child.findViewById<View>(R.id.tv_hf).performClick()
        send("线路二也试过了")
        waitUntil { backend().table("comments").any { it.get("comment_content").asString == "线路二也试过了" } }
        val row = backend().table("comments").last()
        assertEquals(9001, row.get("comment_pid").asInt)
        assertEquals(3, row.get("reply_user_id").asInt)
    }

    @Test
    fun anEmptyCommentIsRefusedAndATypedOneTopsTheList() {
        val tab = commentsTab("9002")
        val count = backend().table("comments").size
        tab.requireView().findViewById<View>(R.id.rl_comment).performClick()
        val dialog = send("   ")
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("评论内容不能为空", toast.text.toString())
        assertTrue(dialog.isShowing)
        assertEquals(count, backend().table("comments").size)
        send("新的一条评论")
        waitUntil { tab.contents().firstOrNull() == "新的一条评论" }
        assertEquals(0, backend().table("comments").last().get("comment_pid").asInt)
    }

    @Test
    fun tappingAnAvatarOpensThatUsersHomePage() {
        val tab = commentsTab("9001")
        tab.row(0).findViewById<View>(R.id.iv_avatar).performClick()
        val started = shadowOf(tab.requireActivity().application).nextStartedActivity
        assertEquals("cn.melnoto.main.page.main.user.user_home.UserHomeActivity", started.component!!.className)
        assertEquals(3, started.getIntExtra("user_id", 0))
    }

    @Test
    fun theReplyThreadPageCountsTheRepliesAndTakesANewOne() {
        val page = openVideo("9001").get()
        page.mViewModel.showReCommentListFrag("9001")
        waitUntil { page.supportFragmentManager.findFragmentByTag("discuss")?.view != null }
        val thread = page.supportFragmentManager.findFragmentByTag("discuss") as VideoDiscussDetailFragment
        val count = thread.requireView().findViewById<TextView>(R.id.tv_count)
        waitUntil { count.text.toString() == "回复(4)" }
        thread.requireView().findViewById<View>(R.id.rl_comment).performClick()
        send("楼中楼的新回复")
        waitUntil { count.text.toString() == "回复(5)" }
        assertEquals(9001, backend().table("comments").last().get("comment_pid").asInt)
        thread.requireView().findViewById<View>(R.id.close).performClick()
        waitUntil { page.supportFragmentManager.findFragmentByTag("discuss") == null }
    }
}
