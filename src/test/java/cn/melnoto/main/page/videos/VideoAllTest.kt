package cn.melnoto.main.page.videos

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.holder
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.pointAtBackend
import com.welvovel.base.bean.VideoAllTypeBean
import cn.melnoto.main.page.videos.zp.VideoAllFragment
import cn.talroro.PlayerActivityConfig
import cn.talroro.VideoDetailsActivity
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
import support.settle
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class VideoAllTest {
    @Before
    fun setUp() {
        resetApp()
        pointAtBackend()
    }

    /** The film library tab of the main screen, once its first page is in. */
    private fun library(): VideoAllFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen's config (with the library's ad slot) is in before the tab opens.
        settle()
        main.findViewById<View>(R.id.ll_3).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is VideoAllFragment && it.isVisible } }
        val library = main.supportFragmentManager.fragments.first { it is VideoAllFragment } as VideoAllFragment
        waitUntil { library.videoList.isNotEmpty() }
        settle()
        return library
    }

    /** The grid's films, without the ad cell the configured ad slot adds. */
    private fun VideoAllFragment.films() = videoList.filter { it.vod_id != 0 }

    private fun seed(filter: (com.google.gson.JsonObject) -> Boolean): List<String> =
        backend().doc("library").getAsJsonArray("videos").map { it.asJsonObject }.filter(filter).map { it.get("vod_name").asString }

    /** Taps the chip [name] in filter row [row] of the header. */
    private fun tapChip(library: VideoAllFragment, row: Int, name: String) {
        val rows = library.view!!.findViewById<RecyclerView>(R.id.recyclerData).holder(0).itemView
            .findViewById<RecyclerView>(R.id.recycler)
        val chips = rows.holder(row).itemView.findViewById<RecyclerView>(R.id.recycler)
        val index = (library.items[row] as VideoAllTypeBean).typeList.indexOf(name)
        val chip = chips.holder(index).itemView
        assertEquals(name, chip.findViewById<TextView>(R.id.text).text.toString())
        chip.performClick()
    }

    @Test
    fun theFilterRowsComeFromTheFirstPageAndNarrowTheList() {
        val library = library()
        val rows = library.items.map { it as VideoAllTypeBean }
        assertEquals(listOf("电影", "电视剧", "综艺", "动漫"), rows[0].typeList)
        assertEquals(listOf("全部", "大陆", "美国", "韩国", "日本"), rows[2].typeList)
        assertEquals(18, library.films().size)

        tapChip(library, 2, "美国")
        val american = seed { it.get("type_name").asString == "电影" && it.get("vod_area").asString == "美国" }
        waitUntil { library.films().map { it.vod_name }.sorted() == american.sorted() }
        // A type pick puts every other filter back to "全部".
        tapChip(library, 0, "综艺")
        waitUntil { library.films().map { it.vod_name }.sorted() == seed { it.get("type_name").asString == "综艺" }.sorted() }
        assertEquals("全部", library.area)
    }

    @Test
    fun loadingMoreAppendsTheNextPageAndStopsAtTheEnd() {
        val library = library()
        val refresh = library.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        waitUntil { library.films().size > 18 }
        settle()
        assertEquals(seed { it.get("type_name").asString == "电影" }.sorted(), library.films().map { it.vod_name }.sorted())
        refresh.autoLoadMore()
        waitUntil { library.pg == 3 && library.mViewModel.isGet.value == false }
        assertEquals(26, library.films().size)
        // The empty third page ended paging: a further pull asks nothing.
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun aFilmOpensTheVideoPage() {
        val library = library()
        library.view!!.findViewById<RecyclerView>(R.id.recyclerData).holder(1).itemView.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(library.videoList[0].vod_id.toString(), intent.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID))
        // The backend knows the film: its page opens with its name.
        val page = cn.talroro.openVideo(intent.getStringExtra(PlayerActivityConfig.EXTRA_VOD_ID)!!).get()
        assertEquals(library.videoList[0].vod_name, page.mViewModel.mVodBean.value!!.vod_name)
    }
}
