package cn.melnoto.main.page.main.topic

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.holder
import cn.melnoto.main.page.host
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.pointAtBackend
import cn.melnoto.main.page.videos.zp.SpecialDetailActivity
import cn.melnoto.main.page.videos.zp.SpecialFragment
import cn.talroro.PlayerActivityConfig
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.backend
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class TopicTest {
    @Before
    fun setUp() {
        resetApp()
        pointAtBackend()
    }

    private fun topics(): List<JsonObject> = backend().doc("library").getAsJsonArray("topics").map { it.asJsonObject }

    private fun videoNames(topic: JsonObject): List<String> {
        val byId = backend().doc("library").getAsJsonArray("videos").map { it.asJsonObject }.associateBy { it.get("vod_id").asInt }
        return topic.getAsJsonArray("vod_ids").map { byId[it.asInt]!!.get("vod_name").asString }
    }

    /** Collectors of topic 1 as the server counts them: the seed's number plus the collect logs. */
    private fun favsOfFirst(): Int = topics()[0].get("topic_favs").asInt +
        backend().table("ulogs").count { it.get("ulog_mid").asString == "3" && it.get("ulog_rid").asString == "1" }

    /** The topic screen opened from the list's first row, with its videos in. */
    private fun firstSpecial(): SpecialDetailActivity {
        val list = host(SpecialFragment())
        waitUntil { list.dataList.isNotEmpty() }
        list.requireView().findViewById<RecyclerView>(R.id.rv_special).holder(0).itemView.performClick()
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        val detail = Robolectric.buildActivity(SpecialDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.dataList.isNotEmpty() && detail.collageNum.text.isNotEmpty() }
        return detail
    }

    @Test
    fun theTopicListPagesThroughAllTopics() {
        val list = host(SpecialFragment())
        waitUntil { list.dataList.isNotEmpty() }
        assertEquals(10, list.dataList.size)
        val refresh = list.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        waitUntil { list.dataList.size > 10 }
        assertEquals(topics().map { it.get("topic_name").asString }, list.dataList.map { it.topic_name })
        // Page 2 is the last one: paging is off.
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun offlineBeforeTheListCameTheOverlayShowsAndATapSaysNoNetwork() {
        val list = host(SpecialFragment())
        // The network drops before the first page is applied (the reply waits for the main looper).
        com.jeremyliao.liveeventbus.LiveEventBus.get("network", Boolean::class.javaObjectType).post(false)
        val overlay = list.requireView().findViewById<android.view.View>(R.id.rl_no_network)
        assertEquals(android.view.View.VISIBLE, overlay.visibility)
        com.welvovel.base.AppConfig.network = false
        try {
            overlay.performClick()
            assertEquals("无网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        } finally {
            com.welvovel.base.AppConfig.network = true
        }
    }

    @Test
    fun aTopicShowsItsVideosAndCountAndAVideoOpensThePlayer() {
        val detail = firstSpecial()
        val topic = topics()[0]
        assertEquals(topic.get("topic_name").asString, detail.mSpecialTittle.text.toString())
        assertEquals(videoNames(topic), detail.dataList.map { it.vod_name })
        assertEquals("${favsOfFirst()}人已收藏", detail.collageNum.text.toString())
        detail.findViewById<RecyclerView>(R.id.rv_special_detail).holder(1).itemView.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(detail.dataList[0].vod_id.toString(), intent.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }

    @Test
    fun collectingATopicWhenLoggedOutOpensLogin() {
        val detail = firstSpecial()
        detail.ivCollage.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("cn.melnoto.main.page.login.LoginActivity", intent.component!!.className)
        assertEquals("${favsOfFirst()}人已收藏", detail.collageNum.text.toString())
    }

    @Test
    fun collectingATopicWhenLoggedInTogglesTheCount() {
        // Seed user 3 has not collected topic 1.
        logIn(3)
        val detail = firstSpecial()
        val favs = favsOfFirst()
        assertEquals(0, detail.mViewModel.mFavStatus.value)
        detail.ivCollage.performClick()
        waitUntil { detail.collageNum.text.toString() == "${favs + 1}人已收藏" }
        // The server keeps it: a fresh screen reads the new count and the collected state.
        val again = firstSpecial()
        assertEquals("${favs + 1}人已收藏", again.collageNum.text.toString())
        assertEquals(1, again.mViewModel.mFavStatus.value)
        again.ivCollage.performClick()
        waitUntil { again.collageNum.text.toString() == "${favs}人已收藏" }
        assertEquals(0, again.mViewModel.mFavStatus.value)
    }

    @Test
    fun theTopicPageListsTopicsAndItsDetailShowsTheBlurbAndVideos() {
        val list = host(TopicFragment())
        waitUntil { list.adapter!!.data.isNotEmpty() }
        assertEquals(topics().map { it.get("topic_name").asString }, list.adapter!!.data.map { it.topic_name })
        list.requireView().findViewById<RecyclerView>(R.id.listview).holder(2).itemView.performClick()
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        val topic = topics()[2]
        assertEquals(topic.get("topic_id").asInt, intent.getIntExtra("topic_id", 0))
        val detail = Robolectric.buildActivity(TopicDetailsActivity::class.java, intent).setup().get()
        val videos = detail.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { videos.adapter != null }
        assertEquals(topic.get("topic_blurb").asString, detail.findViewById<TextView>(R.id.tv_topic_blurb).text.toString())
        assertEquals(videoNames(topic), (videos.adapter as TopicDetailsActivity.MyAdapter).data.map { it.vod_name })
        videos.holder(0).itemView.performClick()
        assertEquals(topic.getAsJsonArray("vod_ids")[0].asString,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }
}
