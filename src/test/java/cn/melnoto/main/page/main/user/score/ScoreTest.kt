package cn.melnoto.main.page.main.user.score

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.child
import support.loginAs
import cn.melnoto.main.page.main.user.open
import cn.melnoto.main.page.main.user.userRow
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.backend
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class ScoreTest {
    @Before
    fun setUp() = resetApp()

    private fun point(id: Int) = userRow(id).get("point").asInt

    private fun ScoreTaskActivity.newTaskRow(type: String) =
        findViewById<RecyclerView>(R.id.recycler4).child(newTaskAdapter.data.indexOfFirst { it.type == type }, 0)

    @Test
    fun theTaskCentreListsTheTasksWithTheirStates() {
        loginAs(2)
        val centre = open(ScoreTaskActivity::class.java)
        waitUntil { centre.newTaskAdapter.data.isNotEmpty() }
        assertEquals("560", centre.findViewById<TextView>(R.id.tv_my_score).text.toString())
        assertEquals("(已完成0/5)", centre.findViewById<TextView>(R.id.tv_show_video_task).text.toString())
        // The reward-video task first, then the day's tasks.
        assertEquals(listOf("vod_ad", "first_comment", "first_danmu", "first_up"), centre.everydayTaskAdapter.data.map { it.type })
        // User 2 has commented (done, claimable) but not edited the profile (not done).
        val states = centre.newTaskAdapter.data.associate { it.type to it.status }
        assertEquals(1, states["new_comment"])
        assertEquals(0, states["new_info"])
        assertEquals(View.VISIBLE, centre.newTaskRow("new_comment").findViewById<View>(R.id.tv_dlq).visibility)
    }

    @Test
    fun aClaimAddsCoinsAndALogLineOnce() {
        loginAs(2)
        val centre = open(ScoreTaskActivity::class.java)
        waitUntil { centre.newTaskAdapter.data.isNotEmpty() }
        centre.newTaskRow("new_comment").performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "领取积分成功!" }
        assertEquals(590, point(2))
        waitUntil { centre.newTaskAdapter.data.first { it.type == "new_comment" }.status == 2 }
        assertEquals("590", centre.findViewById<TextView>(R.id.tv_my_score).text.toString())
        // Claimed: a second tap asks nothing more of the server.
        centre.newTaskRow("new_comment").performClick()
        centre.mViewModel.getScore("", 30, "new_comment")
        waitUntil { ShadowToast.getTextOfLatestToast() == "领取积分失败!" }
        assertEquals(590, point(2))
        assertEquals(1, backend().table("score_logs").count { it.get("user_id").asInt == 2 })
    }

    @Test
    fun aRewardVideoTaskGoesThroughTheAdAndPays() {
        loginAs(1)
        val centre = open(ScoreTaskActivity::class.java)
        waitUntil { centre.everydayTaskAdapter.data.isNotEmpty() }
        centre.findViewById<RecyclerView>(R.id.recycler3).child(0, 0).performClick()
        waitUntil { point(1) == 140 }
        assertEquals(1, userRow(1).get("vod_ad_num").asInt)
        waitUntil { ShadowToast.getTextOfLatestToast() == "领取成功" }
        waitUntil { centre.findViewById<TextView>(R.id.tv_show_video_task).text.toString() == "(已完成1/5)" }
    }

    @Test
    fun signingInAtTheTaskCentreAndItsBonusVideoPay() {
        loginAs(1)
        val before = point(1)
        val centre = open(ScoreTaskActivity::class.java)
        waitUntil { centre.mViewModel.signInfoBean.value != null }
        support.settle()
        centre.findViewById<View>(R.id.tv_sign).performClick()
        waitUntil { point(1) == before + 10 }
        waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_ad_score) != null }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ad_score).performClick()
        waitUntil { point(1) == before + 30 }
    }

    @Test
    fun anExchangeWithEnoughCoinsBuysAdFreeDaysAndWithTooFewIsRefused() {
        loginAs(2)
        val shop = open(ScoreShopActivity::class.java)
        val grid = shop.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { grid.adapter?.itemCount == 6 }
        waitUntil { shop.findViewById<TextView>(R.id.tv_score_num).text.toString() == "560" }
        grid.child(0, R.id.tv_bay).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "兑换成功" }
        assertEquals(460, point(2))
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.tv_time).visibility)
        waitUntil { shop.findViewById<TextView>(R.id.tv_score_num).text.toString() == "460" }
        // 1800 coins for 30 days: too many.
        grid.child(4, R.id.tv_bay).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "金币不足" }
        assertEquals(460, point(2))
    }

    @Test
    fun theLogShowsIncomeAndSpendingOnTheirTabs() {
        loginAs(1)
        for ((desc, score) in listOf("签到奖励" to 10, "兑换免广告1天" to -100)) {
            backend().table("score_logs").add(JsonObject().apply {
                addProperty("user_id", 1); addProperty("desc", desc); addProperty("score", score)
                addProperty("type", if (score > 0) 1 else 2); addProperty("add_time", 1735000000)
            })
        }
        val log = open(ScoreInfoActivity::class.java)
        fun tab(type: Int) = log.supportFragmentManager.fragments.filterIsInstance<ScoreInfoFragment>()
            .firstOrNull { it.arguments?.getInt("type") == type }?.adapter?.data?.map { it.desc }
        waitUntil { tab(1) == listOf("签到奖励") }
        log.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout).getTabAt(1)!!.select()
        waitUntil { tab(2) == listOf("兑换免广告1天") }
    }
}
