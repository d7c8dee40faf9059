package cn.melnoto.main.page.main.user.message

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.child
import cn.melnoto.main.page.main.user.confirm
import cn.melnoto.main.page.main.user.listFragment
import support.loginAs
import cn.melnoto.main.page.main.user.open
import cn.melnoto.main.page.main.user.rows
import cn.melnoto.main.page.main.user.user_home.UserHomeActivity
import com.google.gson.JsonObject
import com.welvovel.base.bean.MessageCommentBean
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.bean.SystemMessageBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.LoadMoreStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.SocialRoutes
import server.text
import support.backend
import support.resetApp
import support.settle
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class MessageTest {
    @Before
    fun setUp() = resetApp()

    private fun follows(from: Int, to: Int) =
        backend().table("follows").any { it.get("user_id").asInt == from && it.get("to_user_id").asInt == to }

    @Test
    fun theCentreShowsBadgesAndLastTextsAndEachRowOpensItsList() {
        loginAs(2)
        val centre = open(MyMessageActivity::class.java)
        waitUntil { centre.findViewById<TextView>(R.id.content1).text.isNotEmpty() }
        assertEquals("追剧小能手 关注了你", centre.findViewById<TextView>(R.id.content1).text.toString())
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.view_red1).visibility)
        assertEquals("1", centre.findViewById<TextView>(R.id.view_red1).text.toString())
        assertEquals("动漫少女 评论了你：同感，看哭了", centre.findViewById<TextView>(R.id.content2).text.toString())
        assertEquals(View.GONE, centre.findViewById<View>(R.id.view_red4).visibility)
        val rows = listOf(
            R.id.rl1 to MessageFansActivity::class.java, R.id.rl2 to MessageCommentActivity::class.java,
            R.id.rl3 to MessageUpActivity::class.java, R.id.rl4 to SystemMessageActivity::class.java
        )
        for ((id, screen) in rows) {
            centre.findViewById<View>(id).performClick()
            val started = shadowOf(centre).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            if (screen == MessageFansActivity::class.java) assertEquals(2, started.getIntExtra("user_id", 0))
        }
    }

    @Test
    fun eachListPages() {
        loginAs(1)
        val myList = backend().table("lists").first { it.get("user_id").asInt == 1 }
        for (i in 100 until 125) {
            backend().table("users").add(JsonObject().apply { addProperty("user_id", i); addProperty("user_nick_name", "用户$i"); addProperty("token", "") })
            backend().table("follows").add(JsonObject().apply { addProperty("user_id", i); addProperty("to_user_id", 1); addProperty("add_time", 1735000000 + i) })
            backend().table("follows").add(JsonObject().apply { addProperty("user_id", 1); addProperty("to_user_id", i); addProperty("add_time", 1735000000 + i) })
            backend().table("comments").add(JsonObject().apply {
                addProperty("comment_id", 1000 + i); addProperty("vod_id", "7"); addProperty("user_id", i)
                addProperty("comment_pid", 3); addProperty("comment_content", "回复$i"); addProperty("comment_time", 1735300000 + i)
            })
            myList.getAsJsonArray("ups").add(i)
            backend().table("messages").add(JsonObject().apply {
                addProperty("msg_id", 1000 + i); addProperty("user_id", 1); addProperty("type", "notice"); addProperty("ref", "n$i")
                addProperty("title", "通知$i"); addProperty("content", "内容$i"); addProperty("add_time", 1735000000 + i)
                addProperty("is_read", 0); addProperty("deleted", 0)
            })
        }
        val screens = listOf(
            open(MessageFansActivity::class.java, 1) to MessageFansFragment::class.java,
            open(MessageFollowActivity::class.java, 1) to MessageFollowFragment::class.java,
            open(MessageCommentActivity::class.java) to MessageCommentFragment::class.java,
            open(MessageReplyActivity::class.java) to MessageReplyFragment::class.java,
            open(MessageUpActivity::class.java, 1) to MessageUpFragment::class.java,
            open(SystemMessageActivity::class.java) to MyMessageFragment::class.java,
        )
        for ((activity, cls) in screens) {
            val fragment = activity.supportFragmentManager.fragments.first { cls.isInstance(it) } as BaseRefreshFragment<*, *>
            waitUntil { fragment.rows().size == 20 }
            settle() // a list that also reloads on resume has asked for its first page twice
            fragment.viewModel.loadMore()
            waitUntil { fragment.rows().size > 20 }
        }
    }

    @Test
    fun aPageThatFailedIsAskedForAgainByTheNextLoadMore() {
        loginAs(1)
        for (i in 100 until 125) {
            backend().table("users").add(JsonObject().apply { addProperty("user_id", i); addProperty("user_nick_name", "用户$i"); addProperty("token", "") })
            backend().table("follows").add(JsonObject().apply { addProperty("user_id", i); addProperty("to_user_id", 1); addProperty("add_time", 1735000000 + i) })
        }
        val fans = open(MessageFansActivity::class.java, 1).listFragment<MessageFansFragment>()
        waitUntil { fans.rows().size == 20 }
        settle() // the second first-page load of the first resume is back before the server fails
        backend().route("getFans") { text("busy") }
        try {
            fans.viewModel.loadMore()
            waitUntil { fans.viewModel.loadMoreStatus.value == LoadMoreStatus.COMPLETED }
        } finally {
            SocialRoutes.register(backend())
        }
        fans.viewModel.loadMore()
        waitUntil { fans.rows().size > 20 }
        assertEquals(backend().table("follows").count { it.get("to_user_id").asInt == 1 }, fans.rows().size)
    }

    @Test
    fun followingBackAndUnfollowingFromOnesFansChangeTheServer() {
        loginAs(1)
        val fans = open(MessageFansActivity::class.java, 1).listFragment<MessageFansFragment>()
        waitUntil { fans.rows().size == 2 }
        val beans = fans.rows().map { it as MessageFansBean }
        assertFalse(follows(1, 3))
        fans.child(beans.indexOfFirst { it.uid == 3 }, R.id.tv_gz).performClick()
        waitUntil { follows(1, 3) }
        fans.child(beans.indexOfFirst { it.uid == 2 }, R.id.tv_dgz).performClick()
        waitUntil { !follows(1, 2) }
    }

    @Test
    fun aFanOrAFollowedUserOpensTheirHomePage() {
        loginAs(1)
        for (screen in listOf(MessageFansActivity::class.java, MessageFollowActivity::class.java)) {
            val activity = open(screen, 1)
            val list = activity.supportFragmentManager.fragments.first { it is BaseRefreshFragment<*, *> } as BaseRefreshFragment<*, *>
            waitUntil { list.rows().isNotEmpty() }
            list.child(0, 0).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(UserHomeActivity::class.java.name, started.component!!.className)
            assertEquals((list.rows()[0] as MessageFansBean).uid, started.getIntExtra("user_id", 0))
        }
    }

    @Test
    fun inEditModeARowTapSelectsItInsteadOfOpeningIt() {
        loginAs(1)
        for (screen in listOf(MessageFansActivity::class.java, MessageFollowActivity::class.java, MessageUpActivity::class.java, SystemMessageActivity::class.java)) {
            val activity = open(screen, 1)
            val list = activity.supportFragmentManager.fragments.first { it is BaseRefreshFragment<*, *> } as BaseRefreshFragment<*, *>
            waitUntil { list.rows().isNotEmpty() }
            settle()
            activity.actionClick(null)
            list.child(0, 0).performClick()
            assertEquals(screen.simpleName, "删除（1）", list.requireView().findViewById<TextView>(R.id.tvSelectCount).text.toString())
            assertEquals(screen.simpleName, null, shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun deletingSelectedCommentsRemovesOnlyThoseAndNoneSelectedIsRefused() {
        backend().table("comments").add(JsonObject().apply {
            addProperty("comment_id", 50); addProperty("vod_id", "7"); addProperty("user_id", 1)
            addProperty("comment_pid", 1); addProperty("comment_content", "同意楼主"); addProperty("comment_time", 1735400000)
        })
        loginAs(2)
        val activity = open(MessageCommentActivity::class.java)
        val list = activity.listFragment<MessageCommentFragment>()
        waitUntil { list.rows().size == 2 }
        settle()
        activity.actionClick(null)
        list.requireView().findViewById<View>(R.id.tvSelectCount).performClick()
        confirm(list)
        assertEquals("请先选择要删除的视频", ShadowToast.getTextOfLatestToast())
        val first = (list.rows()[0] as MessageCommentBean).content
        list.child(0, 0).performClick()
        list.requireView().findViewById<View>(R.id.tvSelectCount).performClick()
        confirm(list)
        waitUntil { list.rows().size == 1 }
        val left = (list.rows()[0] as MessageCommentBean).content
        assertNotEquals(first, left)
        val live = backend().table("messages").filter { it.get("user_id").asInt == 2 && it.get("type").asString == "comment" && it.get("deleted").asInt == 0 }
        assertEquals(listOf(left), live.map { it.get("content").asString })
    }

    @Test
    fun aNoticeOpensItsDetailWhichMarksItRead() {
        loginAs(1)
        val activity = open(SystemMessageActivity::class.java)
        val list = activity.listFragment<MyMessageFragment>()
        waitUntil { list.rows().size == 2 }
        list.child(0, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MessageDetailsActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailsActivity::class.java, started).setup().get()
        val bean = list.rows()[0] as SystemMessageBean
        assertEquals(bean.title, detail.findViewById<TextView>(R.id.tv_msg_title).text.toString())
        assertEquals(bean.content, detail.findViewById<TextView>(R.id.tv_msg_content).text.toString())
        waitUntil { backend().table("messages").first { it.get("msg_id").asInt == bean.id }.get("is_read").asInt == 1 }
    }
}
