package cn.melnoto.main.page.main.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.main.found.book.comics.ComicsMainActivity
import cn.melnoto.main.page.main.found.book.novel.NovelMainActivity
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.videos.VideoAllActivity
import cn.talroro.PlayerActivityConfig
import cn.talroro.live.LivePlayerActivity
import cn.talroro.VideoDetailsActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.util.getSpValue
import cn.melnoto.main.page.holder
import cn.melnoto.main.page.pointAtBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() {
        resetApp()
        pointAtBackend()
    }

    @After
    fun tearDown() {
        AppConfig.mVideoHisBean = null
    }

    private fun home(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        waitUntil { home.tabTitles.isNotEmpty() }
        return home
    }

    /** The recommend page (first tab) once its sections and first "like" page are in. */
    private fun recommend(home: HomeFragment): HomeChildFragment {
        val page = home.fragments[0] as HomeChildFragment
        waitUntil { page.adapter.items.size > 1 && page.listData.isNotEmpty() }
        return page
    }

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theTabsAreBuiltFromTheTypesWithOnePagePerType() {
        val home = home()
        assertEquals(listOf("推荐", "电影", "电视剧", "综艺", "动漫", "小说", "漫画", "直播"), home.tabTitles)
        assertEquals(8, home.requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount)
        assertEquals(
            listOf(HomeChildFragment::class, HomeChild22Fragment::class, HomeChild22Fragment::class, HomeChild22Fragment::class,
                HomeChild22Fragment::class, NovelMainActivity::class, ComicsMainActivity::class, HomeChild3Fragment::class),
            home.fragments.map { it::class }
        )
        // Cached for the next start, which builds the tabs without asking the server.
        assertTrue(getSpValue(home.requireContext(), "vod_types", "").contains("直播"))
    }

    @Test
    fun theRecommendPageShowsBannerSectionsAndItemsAndLoadsMore() {
        val page = recommend(home())
        val banner = page.adapter.items[0] as HomeBannerBean
        assertEquals(listOf("山海情缘", "剑影少年"), banner.banner!!.map { it.vod_name })
        assertEquals(listOf("电影", "电视剧", "综艺", "动漫"), page.adapter.items.drop(1).map { (it as HomeDataBean.ListDTO).title })
        assertEquals(6, page.listData.size)
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitUntil { page.listData.size > 6 }
        // 8 films in all, 6 a page: page 2 brings the last 2.
        assertEquals(8, page.listData.map { it.vod_id }.distinct().size)
    }

    @Test
    fun aBannerMenuOpensTheFilmLibraryWithItsFilters() {
        val page = recommend(home())
        val bannerRow = page.requireView().findViewById<RecyclerView>(R.id.recycler).holder(0).itemView
        bannerRow.findViewById<View>(R.id.menu3).performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(VideoAllActivity::class.java.name, intent!!.component!!.className)
        assertEquals("美国", intent.getStringExtra(VideoAllActivity.KEY_AREA))
        assertEquals("电视剧", intent.getStringExtra(VideoAllActivity.KEY_TYPE_TITLE))
        val library = Robolectric.buildActivity(VideoAllActivity::class.java, intent).setup().get()
        waitUntil { library.vodList.isNotEmpty() }
        val expected = backend().doc("library").getAsJsonArray("videos").map { it.asJsonObject }
            .filter { it.get("type_name").asString == "电视剧" && it.get("vod_area").asString == "美国" }
            .map { it.get("vod_name").asString }
        assertEquals(expected.sorted(), library.vodList.map { it.vod_name }.sorted())
        // Row 0 of the grid is the filter header, so row 1 is the first film.
        library.findViewById<RecyclerView>(R.id.recyclerData).holder(1).itemView.performClick()
        assertEquals(library.vodList[0].vod_id.toString(), nextStarted()!!.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }

    @Test
    fun aSectionMoreOnTheRecommendPageSwitchesToThatTypesTab() {
        val home = home()
        val page = recommend(home)
        val tvRow = page.requireView().findViewById<RecyclerView>(R.id.recycler).holder(2).itemView
        assertEquals("电视剧", tvRow.findViewById<TextView>(R.id.type_title).text.toString())
        tvRow.findViewById<View>(R.id.ll_more).performClick()
        waitUntil { home.requireView().findViewById<ViewPager2>(R.id.view_page).currentItem == 2 }
    }

    @Test
    fun aSectionMoreOnAFilmPageOpensTheLibraryOfThatType() {
        val home = home()
        home.requireView().findViewById<ViewPager2>(R.id.view_page).currentItem = 1
        val page = home.fragments[1] as HomeChild22Fragment
        waitUntil { page.isAdded && page.view != null }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        var more: View? = null
        waitUntil {
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            more = (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { it.findViewById<View>(R.id.ll_more) }.firstOrNull()
            more != null
        }
        more!!.performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity ?: nextStarted()
        assertEquals(VideoAllActivity::class.java.name, intent!!.component!!.className)
        assertEquals("电影", intent.getStringExtra(VideoAllActivity.KEY_TYPE_TITLE))
        val library = Robolectric.buildActivity(VideoAllActivity::class.java, intent).setup().get()
        waitUntil { library.vodList.isNotEmpty() }
        // Pulling up appends the next page of that type.
        val firstPage = library.vodList.size
        library.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitUntil { library.vodList.size > firstPage }
        assertEquals(library.vodList.size, library.vodList.map { it.vod_id }.distinct().size)
    }

    @Test
    fun anItemOpensTheVideoPage() {
        val page = recommend(home())
        val filmRow = page.requireView().findViewById<RecyclerView>(R.id.recycler).holder(1).itemView
        val films = filmRow.findViewById<RecyclerView>(R.id.recycler_zzz)
        val first = ((page.adapter.items[1] as HomeDataBean.ListDTO).list[0]).vod_id.toString()
        films.holder(0).itemView.performClick()
        val intent = nextStarted()!!
        assertEquals(VideoDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(first, intent.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
        // The "guess you like" grid below the sections; its row 0 is the grid's header.
        page.requireView().findViewById<RecyclerView>(R.id.recyclerData).holder(1).itemView.performClick()
        assertEquals(page.listData[0].vod_id.toString(), nextStarted()!!.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
    }

    @Test
    fun theSearchIconOpensTheVideoSearch() {
        home().requireView().findViewById<View>(R.id.iv_search).performClick()
        val intent = nextStarted()!!
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        assertEquals(SearchActivity.SEARCH_TYPE_VIDEO, intent.getIntExtra("type", -1))
    }

    @Test
    fun aFilmPagesRowOpensItsVideoAndThePreviewsVolumeIconTogglesMute() {
        val home = home()
        home.requireView().findViewById<ViewPager2>(R.id.view_page).currentItem = 1
        val page = home.fragments[1] as HomeChild22Fragment
        waitUntil { page.view != null && page.dataList.any { it is HomeDataBean.LikeDTO } }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        val row = page.dataList.indexOfFirst { it is HomeDataBean.LikeDTO }
        list.holder(row).itemView.performClick()
        assertEquals((page.dataList[row] as HomeDataBean.LikeDTO).vod_id.toString(), nextStarted()!!.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
        val preview = page.dataList.indexOfFirst { it is HomeDataBean.LikeDTO && !it.isOne && !it.vod_pic_screenshot.isNullOrEmpty() }
        val before = AppConfig.mVolume
        try {
            list.holder(preview, 20000).itemView.findViewById<View>(R.id.iv_volume).performClick()
            assertEquals(if (before == 0f) 1f else 0f, AppConfig.mVolume)
        } finally {
            AppConfig.mVolume = before
        }
    }

    @Test
    fun theResumeBarShowsTheLastWatchedVideoAndOpensOrCloses() {
        // With storage mounted, the home tab loads the local history file itself.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        val film = cn.talroro.openVideo("3")
        film.get().mViewModel.uploadProgress(12.5f, 0.3f)
        waitUntil { AppConfig.mVideoHisFile?.takeIf { it.exists() }?.readText()?.contains("山海情缘") == true }
        film.pause().stop().destroy()
        main.resume()
        fun shown(home: HomeFragment): TextView {
            waitUntil { home.requireView().findViewById<View>(R.id.conPlayHis).visibility == View.VISIBLE }
            return home.requireView().findViewById(R.id.tvHis)
        }
        assertEquals("继续观看：山海情缘", shown(main.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment).text.toString())
        // A new start reads the same history file.
        AppConfig.mVideoHisBean = null
        val home = home()
        val text = shown(home)
        assertEquals("继续观看：山海情缘", text.text.toString())
        text.performClick()
        val again = Robolectric.buildActivity(VideoDetailsActivity::class.java, nextStarted()).setup().get()
        waitUntil { again.mViewModel.curProgressHistory == 12500L }
        assertEquals("3", again.mViewModel.mVodBean.value!!.vod_id)
        home.requireView().findViewById<View>(R.id.imgClosHis).performClick()
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.conPlayHis).visibility)
    }

    @Test
    fun theLivePageListsChannelsBySubTabAndOpensThePlayer() {
        val home = home()
        home.requireView().findViewById<ViewPager2>(R.id.view_page).currentItem = 7
        val live = home.fragments[7] as HomeChild3Fragment
        waitUntil { live.view != null && live.list.isNotEmpty() }
        assertEquals(listOf("CCTV-1 综合", "CCTV-6 电影"), live.list.map { it.vod_name })
        live.requireView().findViewById<View>(R.id.ll_top2).performClick()
        waitUntil { live.list.firstOrNull()?.vod_name == "东方卫视" }
        assertEquals(listOf("东方卫视", "湖南卫视"), live.list.map { it.vod_name })
        live.requireView().findViewById<RecyclerView>(R.id.recycler).holder(0).itemView.performClick()
        val intent = shadowOf(live.requireActivity()).nextStartedActivity
        assertEquals(LivePlayerActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        val bean = intent.getParcelableExtra<LiveItemBean>("bean")!!
        assertEquals("东方卫视", bean.title)
        assertEquals(2, bean.url.size)
    }
}
