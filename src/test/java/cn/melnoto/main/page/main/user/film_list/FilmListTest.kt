package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.child
import cn.melnoto.main.page.main.user.listFragment
import support.loginAs
import cn.melnoto.main.page.main.user.open
import cn.melnoto.main.page.main.user.rows
import cn.melnoto.main.page.main.user.zhuigeng.FollowUpActivity
import cn.melnoto.main.page.main.user.zhuigeng.FollowUpFragment
import com.google.gson.JsonObject
import com.welvovel.base.bean.AddFIlmBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.SocialRoutes
import server.text
import support.backend
import support.resetApp
import support.settle
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class FilmListTest {
    @Before
    fun setUp() = resetApp()

    private fun lists(uid: Int) = backend().table("lists").filter { it.get("user_id").asInt == uid }

    /** Follow-ups of user 1 (the recent list the picker offers). */
    private fun followUps(vararg vodIds: String) = vodIds.forEachIndexed { i, id ->
        backend().table("flogs").add(JsonObject().apply {
            addProperty("flog_id", 100 + i); addProperty("user_id", 1); addProperty("vod_id", id); addProperty("flog_time", 1735000000 - i)
        })
    }

    private fun film(extra: String): AddFilmActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddFilmActivity::class.java).putExtra("lists_id", extra)
        return Robolectric.buildActivity(AddFilmActivity::class.java, intent).setup().get()
    }

    /** Adds a tag through the "+" box and the tag dialog. */
    private fun AddFilmActivity.tag(text: String) {
        val flow = findViewById<ViewGroup>(R.id.flowLayout)
        flow.getChildAt(flow.childCount - 1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et).setText(text)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }

    /** Picks rows of the recent list in the picker sheet. */
    private fun AddFilmActivity.pick(vararg positions: Int) {
        findViewById<View>(R.id.ll_sel_video).performClick()
        waitUntil { mAdapter!!.data.size >= positions.size }
        for (p in positions) recyclerLog!!.child(p, 0).performClick()
        dialog!!.findViewById<View>(R.id.tv_sure)!!.performClick()
    }

    @Test
    fun aListCreatedWithTwoFilmsIsReadBack() {
        loginAs(1)
        followUps("1", "2", "3")
        val myLists = open(FilmListActivity::class.java)
        myLists.findViewById<View>(R.id.add_film).performClick()
        val add = Robolectric.buildActivity(AddFilmActivity::class.java, shadowOf(myLists).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.et_title).setText("我的新片单")
        add.findViewById<EditText>(R.id.et_intro).setText("两部好片")
        add.tag("悬疑")
        add.pick(0, 2)
        add.actionClick(null)
        waitUntil { ShadowToast.getTextOfLatestToast() == "创建成功" }
        val row = lists(1).first { it.get("title").asString == "我的新片单" }
        assertEquals(listOf("1", "3"), row.getAsJsonArray("vod_list").map { it.asJsonObject.get("vod_id").asString })
        assertEquals("悬疑", row.get("tags").asString)
        // Read back: my lists and the detail page.
        myLists.mViewModel.getList()
        waitUntil { myLists.adapter.data.any { (it as com.welvovel.base.bean.FilmListBean).title == "我的新片单" } }
        val detail = Robolectric.buildActivity(FilmDetailsActivity::class.java,
            Intent(myLists, FilmDetailsActivity::class.java).putExtra("detail_id", row.get("lists_id").asString).putExtra("bg_img", "")).setup().get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_pd_title).text.toString() == "我的新片单" }
        assertEquals("两部好片", detail.findViewById<TextView>(R.id.tv_pd_intro).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tv_video_num).text.contains("2"))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }

    @Test
    fun aFilmFoundBySearchInThePickerIsAddedToTheList() {
        loginAs(1)
        val add = film("")
        add.findViewById<EditText>(R.id.et_title).setText("搜来的片单")
        add.findViewById<EditText>(R.id.et_intro).setText("一部")
        add.tag("科幻")
        add.findViewById<View>(R.id.ll_sel_video).performClick()
        // Typing asks for suggestions; picking one searches for it.
        add.et_search!!.setText("星")
        waitUntil { add.newList.contains("星之守护者") }
        add.recycler2!!.child(add.newList.indexOf("星之守护者"), 0).performClick()
        assertEquals(View.VISIBLE, add.recycler3!!.visibility)
        assertEquals(View.GONE, add.recycler2!!.visibility)
        waitUntil { add.mAdapter2!!.data.any { it.vod_id == "8" } }
        add.recycler3!!.child(add.mAdapter2!!.data.indexOfFirst { it.vod_id == "8" }, 0).performClick()
        add.dialog!!.findViewById<View>(R.id.tv_sure)!!.performClick()
        assertEquals(listOf("8"), add.myAdapter.data.map { it.vod_id })
        add.actionClick(null)
        waitUntil { ShadowToast.getTextOfLatestToast() == "创建成功" }
        val row = lists(1).first { it.get("title").asString == "搜来的片单" }
        assertEquals(listOf("8"), row.getAsJsonArray("vod_list").map { it.asJsonObject.get("vod_id").asString })
    }

    @Test
    fun editingAListSavesTheChanges() {
        loginAs(1)
        val id = lists(1).first().get("lists_id").asString
        val detail = Robolectric.buildActivity(FilmDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity::class.java).putExtra("detail_id", id).putExtra("bg_img", "")).setup().get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_pd_title).text.isNotEmpty() }
        detail.findViewById<View>(R.id.iv_bj).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_edit).performClick()
        val edit = Robolectric.buildActivity(AddFilmActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        waitUntil { edit.findViewById<EditText>(R.id.et_title).text.toString() == "周末必看科幻" }
        edit.findViewById<EditText>(R.id.et_title).setText("周末必看科幻2")
        backend().route("addLists") { text("busy") }
        try {
            edit.actionClick(null)
            waitUntil { ShadowToast.getTextOfLatestToast() == "提交失败" }
        } finally {
            SocialRoutes.register(backend())
        }
        edit.actionClick(null)
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        val row = lists(1).first { it.get("lists_id").asString == id }
        assertEquals("周末必看科幻2", row.get("title").asString)
        assertEquals(2, row.getAsJsonArray("vod_list").size())
    }

    @Test
    fun likeAndFavouriteToggle() {
        loginAs(3)
        val row = lists(2).first()
        val detail = Robolectric.buildActivity(FilmDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity::class.java).putExtra("detail_id", row.get("lists_id").asString).putExtra("bg_img", "")).setup().get()
        waitUntil { detail.mViewModel.mFilmDetailBean.value != null }
        fun has(key: String) = row.getAsJsonArray(key).any { it.asInt == 3 }
        detail.findViewById<View>(R.id.tv_dz1).performClick()
        waitUntil { has("ups") && detail.mViewModel.mFilmDetailBean.value!!.is_up() == 1 }
        detail.findViewById<View>(R.id.tv_dz1).performClick()
        waitUntil { !has("ups") && detail.mViewModel.mFilmDetailBean.value!!.is_up() == 0 }
        detail.findViewById<View>(R.id.iv_sc1).performClick()
        waitUntil { has("favs") && detail.mViewModel.mFilmDetailBean.value!!.is_fav() == 1 }
        detail.findViewById<View>(R.id.iv_sc1).performClick()
        waitUntil { !has("favs") && detail.mViewModel.mFilmDetailBean.value!!.is_fav() == 0 }
    }

    @Test
    fun aFilmOfAListOpensItsPageAndItsStarFavouritesIt() {
        loginAs(3)
        val row = lists(2).first()
        val detail = Robolectric.buildActivity(FilmDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity::class.java).putExtra("detail_id", row.get("lists_id").asString).putExtra("bg_img", "")).setup().get()
        waitUntil { detail.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0 > 0 }
        val films = detail.findViewById<RecyclerView>(R.id.recycler)
        val film = detail.mViewModel.mFilmDetailBean.value!!.vod_list[0]
        films.child(0, 0).performClick()
        val play = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(film.vod_id, play.getStringExtra(cn.talroro.PlayerActivityConfig.EXTRA_VOD_ID))
        fun fav() = backend().table("ulogs").any { it.get("user_id").asInt == 3 && it.get("ulog_type").asInt == 2 && it.get("ulog_rid").asString == film.vod_id }
        val before = fav()
        films.child(0, R.id.iv_sc).performClick()
        waitUntil { fav() != before }
    }

    @Test
    fun theOwnerDeletesAListFromItsPageWhichThenCloses() {
        loginAs(2)
        val id = lists(2).first().get("lists_id").asString
        val detail = Robolectric.buildActivity(FilmDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FilmDetailsActivity::class.java).putExtra("detail_id", id).putExtra("bg_img", "")).setup().get()
        waitUntil { detail.findViewById<View>(R.id.iv_bj).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.iv_bj).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del).performClick()
        waitUntil { detail.isFinishing }
        assertTrue(backend().table("lists").none { it.get("lists_id").asString == id })
    }

    @Test
    fun deletingSelectedListsRemovesOnlyThoseAndNoneSelectedIsRefused() {
        loginAs(1)
        backend().table("lists").add(JsonObject().apply {
            addProperty("lists_id", 9); addProperty("user_id", 1); addProperty("title", "第二个"); addProperty("intro", "")
            addProperty("tags", "x"); add("vod_list", com.google.gson.JsonArray()); add("ups", com.google.gson.JsonArray())
            add("favs", com.google.gson.JsonArray()); addProperty("add_time", 1736000000)
        })
        val screen = open(FilmListActivity::class.java)
        waitUntil { screen.adapter.data.size == 2 }
        settle()
        screen.actionClick(null)
        screen.findViewById<View>(R.id.tvSelectCount).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.fragment!!.requireDialog().findViewById<View>(R.id.tv_enter).performClick()
        assertEquals("请先选择要删除的视频", ShadowToast.getTextOfLatestToast())
        assertEquals(2, lists(1).size)
        val first = (screen.adapter.data[0] as com.welvovel.base.bean.FilmListBean).lists_id
        screen.findViewById<RecyclerView>(R.id.rv_list).child(0, 0).performClick()
        screen.findViewById<View>(R.id.tvSelectCount).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.fragment!!.requireDialog().findViewById<View>(R.id.tv_enter).performClick()
        waitUntil { lists(1).size == 1 }
        assertTrue(lists(1).none { it.get("lists_id").asInt == first })
        waitUntil { screen.adapter.data.size == 1 }
    }

    @Test
    fun savingWithAnEmptyTitleIsRefused() {
        loginAs(1)
        followUps("1")
        val add = film("")
        add.findViewById<EditText>(R.id.et_intro).setText("简介")
        add.tag("动作")
        add.pick(0)
        add.actionClick(null)
        assertEquals("请输入片单标题", ShadowToast.getTextOfLatestToast())
        assertEquals(1, lists(1).size)
    }

    @Test
    fun followUpsAreListedAndSelectedOnesDeleted() {
        loginAs(1)
        followUps("1", "2", "3")
        val screen = open(FollowUpActivity::class.java)
        val list = screen.listFragment<FollowUpFragment>()
        waitUntil { list.rows().size == 3 }
        assertEquals(listOf("1", "2", "3"), list.rows().map { (it as AddFIlmBean).vod_id })
        screen.actionClick(null)
        list.child(1, 0).performClick()
        list.requireView().findViewById<View>(R.id.tvSelectCount).performClick()
        cn.melnoto.main.page.main.user.confirm(list)
        waitUntil { list.rows().size == 2 }
        assertEquals(listOf("1", "3"), backend().table("flogs").filter { it.get("user_id").asInt == 1 }.map { it.get("vod_id").asString })
    }
}
