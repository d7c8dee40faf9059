package cn.melnoto.main.page.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import com.welvovel.base.bean.SearchResultBean
import cn.melnoto.main.page.holder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import support.visibleTexts
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() {
        resetApp()
        pref("base_url", backend().baseUrl)
        pref("base_token", backend().baseToken)
    }

    /** Opens the search screen with the intent SearchActivity.start builds. */
    private fun open(type: Int, word: String = ""): SearchActivity {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        SearchActivity.start(host, type, word)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().visible().get()
    }

    private fun texts(a: SearchActivity, id: Int) = visibleTexts(a.findViewById<View>(id))

    private fun state(a: SearchActivity) = a.findViewById<TextView>(R.id.tv_state).text.toString()

    @Test
    fun historyIsKeptPerTypeAndCleared() {
        val first = open(SearchActivity.SEARCH_TYPE_VIDEO, "星")
        waitUntil { texts(first, R.id.rv_history).contains("星") }
        val again = open(SearchActivity.SEARCH_TYPE_VIDEO)
        waitUntil { texts(again, R.id.rv_history).contains("星") }
        assertFalse(texts(open(SearchActivity.SEARCH_TYPE_NOVEL), R.id.rv_history).contains("星"))
        again.findViewById<View>(R.id.iv_seek_clear_history).performClick()
        waitUntil { again.findViewById<View>(R.id.rv_history).visibility == View.GONE }
        assertTrue(texts(open(SearchActivity.SEARCH_TYPE_VIDEO), R.id.rv_history).isEmpty())
    }

    @Test
    fun hotWordsAreShown() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        waitUntil { texts(a, R.id.rv_hot).size >= 6 }
        assertTrue(texts(a, R.id.rv_hot).containsAll(listOf("剑影少年", "山海情缘", "流浪星河")))
        val novel = open(SearchActivity.SEARCH_TYPE_NOVEL)
        waitUntil { texts(novel, R.id.rv_hot).contains("剑来青云") }
    }

    @Test
    fun typingAWordShowsSuggestionsAndATapSearchesIt() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        a.findViewById<EditText>(R.id.et_content).setText("星")
        waitUntil { a.findViewById<View>(R.id.rcy_search).isShown }
        assertEquals(listOf("流浪星河", "星之守护者"), texts(a, R.id.rcy_search))
        val list = a.findViewById<RecyclerView>(R.id.rcy_search)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { state(a) == "搜索完成，共(1)条结果" }
        assertEquals("星之守护者", a.findViewById<EditText>(R.id.et_content).text.toString())
        assertFalse(a.findViewById<View>(R.id.rcy_search).isShown)
    }

    @Test
    fun aSearchWithTwoHitsListsBoth() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        a.findViewById<EditText>(R.id.et_content).apply { setText("星"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil { state(a) == "搜索完成，共(2)条结果" }
        assertEquals(1, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem)
        val shown = a.mResultFragment.mResultAdapter.data.map { (it as SearchResultBean).vod_name.replace(Regex("</?em>"), "") }
        assertEquals(listOf("流浪星河", "星之守护者"), shown)
        a.onBackPressed()
        assertEquals(0, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem)
        assertEquals("", a.findViewById<EditText>(R.id.et_content).text.toString())
    }

    @Test
    fun aSearchWithNoHitsShowsTheEmptyState() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        a.findViewById<EditText>(R.id.et_content).apply { setText("无此片名"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil { state(a) == "搜索完成，共(0)条结果" }
        val result = a.findViewById<RecyclerView>(R.id.rv_result)
        assertEquals(1, result.adapter!!.itemCount)
        assertTrue(a.mResultFragment.mResultAdapter.data.isEmpty())
    }

    @Test
    fun tappingAResultPlaysIt() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        a.findViewById<EditText>(R.id.et_content).apply { setText("剑影"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil { state(a) == "搜索完成，共(1)条结果" }
        val results = a.mResultFragment.mResultAdapter
        results.onItemClickListener.onItemClick(results, null, 0)
        val play = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("cn.talroro.VideoDetailsActivity", play.component!!.className)
        assertEquals("7", play.extras!!.get(cn.talroro.PlayerActivityConfig.EXTRA_VOD_ID).toString())
    }

    @Test
    fun theHotTabsListEachClassByRank() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        val pager = a.findViewById<ViewPager2>(R.id.view_pager2)
        waitUntil { pager.adapter != null }
        assertEquals(5, pager.adapter!!.itemCount)
        pager.currentItem = 4
        // The 动漫 tab (type 4).
        fun page() = a.mHotFragment.childFragmentManager.fragments.filterIsInstance<SearchTapFragment2>()
            .firstOrNull { it.arguments?.getInt("type_id") == 4 }
        waitUntil { page()?.mHotAdapter?.data?.isNotEmpty() == true }
        val ranked = page()!!.mHotAdapter.data
        assertEquals(listOf("剑影少年", "星之守护者"), ranked.map { it.vod_name })
        page()!!.requireView().findViewById<RecyclerView>(R.id.listview).holder(0).itemView.performClick()
        val play = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ranked[0].vod_id.toString(), play.getStringExtra(cn.talroro.PlayerActivityConfig.EXTRA_VOD_ID))
    }

    @Test
    fun aHotWordOfTheFirstTabIsSearched() {
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        fun tab() = a.mHotFragment.childFragmentManager.fragments.filterIsInstance<SearchTapFragment>().firstOrNull()
        waitUntil { tab()?.mHotAdapter?.data?.isNotEmpty() == true }
        val word = tab()!!.mHotAdapter.getItem(0) as String
        tab()!!.requireView().findViewById<RecyclerView>(R.id.listview).holder(0).itemView.performClick()
        waitUntil { state(a).startsWith("搜索完成") }
        assertEquals(word, a.findViewById<EditText>(R.id.et_content).text.toString())
    }

    @Test
    fun anotherBatchShowsTheNextSixRecommendationsThenTheFirstAgain() {
        val videos = backend().table("videos")
        val copy = videos[0].deepCopy()
        for (i in 1..4) videos.add(copy.deepCopy().apply {
            addProperty("vod_id", 900 + i); addProperty("vod_name", "冷门$i"); addProperty("vod_hits", 0)
        })
        val a = open(SearchActivity.SEARCH_TYPE_VIDEO)
        waitUntil { texts(a, R.id.rv_hot).size >= 6 }
        val first = texts(a, R.id.rv_hot)
        a.findViewById<View>(R.id.huanyipi).performClick()
        waitUntil { texts(a, R.id.rv_hot) != first }
        assertTrue(texts(a, R.id.rv_hot).containsAll(listOf("冷门1", "冷门4")))
        a.findViewById<View>(R.id.huanyipi).performClick()
        waitUntil { texts(a, R.id.rv_hot) == first }
    }
}
