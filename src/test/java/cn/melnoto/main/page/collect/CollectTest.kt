package cn.melnoto.main.page.collect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.confirm
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.online
import cn.melnoto.main.page.tapRow
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.backend
import support.resetApp
import support.settle
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class CollectTest {
    @Before
    fun setUp() {
        resetApp()
        online()
        logIn(1)
    }

    /** The favourites screen once its type tabs have arrived (the first tab, topics, is shown). */
    private fun favourites(): CollectFragment {
        val activity = Robolectric.buildActivity(CollectActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first { it is CollectFragment } as CollectFragment
        waitUntil { fragment.requireView().findViewById<TabLayout>(R.id.tab_record_layout).tabCount == 5 }
        // Both first loads (the screen's and the first tab's) are in before a test goes on.
        settle()
        return fragment
    }

    private fun CollectFragment.names() = mAdapter!!.data.map { it.data.name }

    private fun CollectFragment.tap(id: Int) = requireView().findViewById<View>(id).performClick()

    @Test
    fun eachTabListsItsFavourites() {
        val fragment = favourites()
        waitUntil { fragment.names() == listOf("热血动漫合集", "高分国产佳作") }
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tab_record_layout)
        tabs.getTabAt(2)!!.select()
        waitUntil { fragment.names() == listOf("山海情缘", "繁城探案录") }
        assertEquals("2", fragment.type_id)
    }

    @Test
    fun aTurnedScreenKeepsOneFavouritesList() {
        val controller = Robolectric.buildActivity(CollectActivity::class.java).setup()
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is CollectFragment })
    }

    @Test
    fun deletingTwoCheckedOfThreeLeavesOneOnTheServer() {
        backend().table("ulogs").add(JsonObject().apply {
            addProperty("ulog_id", 8); addProperty("user_id", 1); addProperty("ulog_type", 2)
            addProperty("ulog_rid", "3"); addProperty("ulog_mid", "3"); addProperty("type_id", "")
            addProperty("ulog_time", 1700030000)
        })
        val fragment = favourites()
        waitUntil { fragment.names().size == 3 }
        fragment.tap(R.id.tv_head_action)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listview)
        tapRow(list, 0)
        tapRow(list, 1)
        fragment.tap(R.id.tvSelectCount)
        confirm(fragment.requireActivity(), fragment.childFragmentManager)
        waitUntil { fragment.names().size == 1 }
        val left = backend().table("ulogs").filter { it.get("user_id").asInt == 1 && it.get("ulog_mid").asString == "3" }
        assertEquals(listOf(6), left.map { it.get("ulog_id").asInt })
    }

    @Test
    fun deletingWithNoneCheckedToasts() {
        val fragment = favourites()
        waitUntil { fragment.names().size == 2 }
        fragment.tap(R.id.tv_head_action)
        fragment.tap(R.id.tvSelectCount)
        confirm(fragment.requireActivity(), fragment.childFragmentManager)
        waitUntil { ShadowToast.getTextOfLatestToast() == "请先选择要删除的视频" }
        assertEquals(7, backend().table("ulogs").size)
    }
}
