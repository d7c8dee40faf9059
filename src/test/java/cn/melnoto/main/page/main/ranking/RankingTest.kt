package cn.melnoto.main.page.main.ranking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.ranking.RankingActivity
import cn.talroro.PlayerActivityConfig
import cn.talroro.VideoDetailsActivity
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.AppConfig
import cn.melnoto.main.page.holder
import cn.melnoto.main.page.pointAtBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.backend
import support.pref
import support.resetApp
import support.settle
import support.waitUntil
import cn.melnoto.main.page.ranking.fragment.RankingFragment as ScreenRankingFragment

@RunWith(RobolectricTestRunner::class)
class RankingTest {
    @Before
    fun setUp() {
        resetApp()
        pointAtBackend()
    }

    @After
    fun tearDown() {
        AppConfig.order = "week"
    }

    /** Names of a type's films as the server's seed ranks them for a period. */
    private fun ranked(typeId: Int, hits: String): List<String> =
        backend().doc("library").getAsJsonArray("videos").map { it.asJsonObject }
            .filter { it.get("type_id").asInt == typeId }
            .sortedByDescending { it.get(hits).asLong }
            .map { it.get("vod_name").asString }

    private fun rankingTab(): RankingFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_4).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is RankingFragment && it.isVisible } }
        val tab = main.supportFragmentManager.fragments.first { it is RankingFragment } as RankingFragment
        waitUntil { tab.fragments.isNotEmpty() && tab.fragments[0].rankingAdapter.data.isNotEmpty() }
        // The first page's loads are all in before a test switches anything.
        settle()
        return tab
    }

    private fun RankingChildFragment.names(): List<String> = rankingAdapter.data.map { it.vod_name }

    @Test
    fun thePeriodsSwitchTheListOrder() {
        val tab = rankingTab()
        val films = tab.fragments[0]
        waitUntil { films.rankingAdapter.data.isNotEmpty() }
        assertEquals(ranked(1, "vod_hits_week").take(20), films.names())
        tab.requireView().findViewById<View>(R.id.ll_top2).performClick()
        waitUntil { films.names() == ranked(1, "vod_hits_month").take(20) }
        tab.requireView().findViewById<View>(R.id.ll_top3).performClick()
        waitUntil { films.names() == ranked(1, "vod_hits").take(20) }
        assertEquals("all", AppConfig.order)
    }

    @Test
    fun theCategoriesPageThroughOnThePeriodChosen() {
        val tab = rankingTab()
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("电影", "电视剧", "综艺", "动漫"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tab.requireView().findViewById<View>(R.id.ll_top2).performClick()
        tab.requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem = 1
        val series = tab.fragments[1]
        waitUntil { series.names() == ranked(2, "vod_hits_month") }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val films = rankingTab().fragments[0]
        waitUntil { films.rankingAdapter.data.size == 20 }
        val list = films.requireView().findViewById<RecyclerView>(R.id.listview)
        waitUntil { list.measure(0, 0); list.layout(0, 0, 1080, 100000); films.rankingAdapter.data.size > 20 }
        assertEquals(ranked(1, "vod_hits_week"), films.names())
    }

    @Test
    fun tappingARankedFilmOpensTheVideoPage() {
        val films = rankingTab().fragments[0]
        waitUntil { films.rankingAdapter.data.isNotEmpty() }
        films.requireView().findViewById<RecyclerView>(R.id.listview).holder(1).itemView.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(films.rankingAdapter.data[1].vod_id.toString(), intent.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }

    @Test
    fun theHomeMenuOpensTheRankingScreenWithAWeeklyListPerCategory() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        waitUntil { home.fragments.isNotEmpty() }
        val page = home.fragments[0] as HomeChildFragment
        waitUntil { page.adapter.items.size > 1 }
        val header = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        header.holder(0).itemView.findViewById<View>(R.id.menu2).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RankingActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(RankingActivity::class.java, intent).setup().get()
        waitUntil { screen.supportFragmentManager.fragments.any { it is ScreenRankingFragment } }
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(4, tabs.tabCount)
        val films = screen.supportFragmentManager.fragments.first { it is ScreenRankingFragment } as ScreenRankingFragment
        waitUntil { films.rankingAdapter.data.isNotEmpty() }
        assertEquals(ranked(1, "vod_hits_week").take(20), films.rankingAdapter.data.map { it.vod_name })
        films.requireView().findViewById<RecyclerView>(R.id.listview).holder(0).itemView.performClick()
        val video = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(films.rankingAdapter.data[0].vod_id.toString(), video.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }
}
