package cn.melnoto.main.page.main.user

import support.loginAs
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.page.holder
import cn.melnoto.main.page.record.RecordActivity
import cn.talroro.download.AllDownloadActivity
import com.welvovel.base.AppConfig
import org.robolectric.RuntimeEnvironment
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.CollectActivity
import cn.melnoto.main.page.feedback.FeedbackActivity
import cn.melnoto.main.page.login.LoginActivity
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.main.spread.SpreadFragment
import cn.melnoto.main.page.main.user.cast.ShowCastInfoActivity
import cn.melnoto.main.page.main.user.film_list.FilmListActivity
import cn.melnoto.main.page.main.user.message.MyMessageActivity
import cn.melnoto.main.page.main.user.score.ScoreShopActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskActivity
import cn.melnoto.main.page.main.user.user_home.MyCommentFragment
import cn.melnoto.main.page.main.user.user_home.UserHomeActivity
import cn.melnoto.main.page.main.user.user_home.UserInfoSettingActivity
import cn.melnoto.main.page.main.user.zhuigeng.FollowUpActivity
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.setting.SettingActivity
import cn.melnoto.main.page.up_video.UpVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.backend
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class UserTabTest {
    @Before
    fun setUp() = resetApp()

    /** The main screen with the me tab shown, as its bottom tab does. */
    private fun meTab(): Pair<MainActivity, UserFragment2> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.addFragment(3)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main to main.mUserFragment
    }

    private fun <T : View> UserFragment2.view(id: Int): T = requireView().findViewById(id)

    @Test
    fun loggedOutTheTabShowsTheLoginEntry() {
        loginAs(null)
        val (main, me) = meTab()
        assertEquals("请先登录", me.view<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.GONE, me.view<View>(R.id.ll_user_msg).visibility)
        me.view<View>(R.id.ll_user).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedInTheTabShowsTheProfileFromTheServer() {
        loginAs(2)
        userRow(2).addProperty("user_nick_name", "改过的名字")
        val (_, me) = meTab()
        waitUntil { me.view<TextView>(R.id.tv_name).text.toString() == "改过的名字" }
        assertEquals(View.VISIBLE, me.view<View>(R.id.ll_user_msg).visibility)
        assertTrue(me.view<TextView>(R.id.tv_fs).text.startsWith("粉丝"))
    }

    @Test
    fun signingInAddsTheDayAndCoinsTheBonusVideoMoreAndASecondSignInIsRefused() {
        loginAs(1)
        val before = userRow(1).get("point").asInt
        val (_, me) = meTab()
        val tvSign = me.view<TextView>(R.id.tv_sign)
        waitUntil { me.mViewModel.signInfoBean.value != null && tvSign.text.toString() == "立即签到" }
        tvSign.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        waitUntil { tvSign.text.toString() == "查看更多" }
        assertEquals("1", me.view<TextView>(R.id.tv_sign_num).text.toString())
        assertEquals(before + 10, userRow(1).get("point").asInt)
        // The dialog's bonus: a reward video through the ad stand-in, then checkAward.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ad_score).performClick()
        waitUntil { userRow(1).get("point").asInt == before + 30 }
        waitUntil { ShadowToast.getTextOfLatestToast() == "领取成功" }
        // A second sign-in the same day.
        me.mViewModel.sign()
        waitUntil { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
        assertEquals(before + 30, userRow(1).get("point").asInt)
    }

    @Test
    fun eachEntryOpensItsScreen() {
        loginAs(1)
        val (main, me) = meTab()
        val entries = listOf(
            R.id.iv_search to SearchActivity::class.java,
            R.id.iv_msg to MyMessageActivity::class.java,
            R.id.iv_setting to SettingActivity::class.java,
            R.id.iv_share to SpreadFragment::class.java,
            R.id.ll_zj to FollowUpActivity::class.java,
            R.id.ll_collect to CollectActivity::class.java,
            R.id.ll_pd to FilmListActivity::class.java,
            R.id.ll_sc to UpVideoActivity::class.java,
            R.id.ll_fk to FeedbackActivity::class.java,
            R.id.ll_share to SpreadFragment::class.java,
            R.id.ll_tp to ShowCastInfoActivity::class.java,
            R.id.ll_user to UserInfoSettingActivity::class.java,
            R.id.ll_sign to ScoreTaskActivity::class.java,
            R.id.ll_dh to ScoreShopActivity::class.java,
        )
        for ((id, screen) in entries) {
            me.view<View>(id).performClick()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(main.resources.getResourceEntryName(id), screen.name, started?.component?.className)
        }
    }

    @Test
    fun eachFunctionRowOpensItsScreen() {
        loginAs(1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val (main, me) = meTab()
        val screens = mapOf(
            1 to FilmListActivity::class.java, 2 to FeedbackActivity::class.java, 3 to SpreadFragment::class.java,
            4 to ScoreShopActivity::class.java, 5 to ShowCastInfoActivity::class.java, 6 to RecordActivity::class.java,
            7 to FollowUpActivity::class.java, 8 to CollectActivity::class.java, 9 to AllDownloadActivity::class.java,
            10 to SettingActivity::class.java,
        )
        val list = me.view<RecyclerView>(R.id.rvFunctionList)
        val items = (list.adapter as UserFragment2.FunctionItemAdapter).data
        assertEquals(screens.keys, items.map { it.itemId }.toSet())
        try {
            items.forEachIndexed { i, item ->
                list.holder(i).itemView.findViewById<View>(R.id.layoutItemFunction).performClick()
                assertEquals(item.itemName, screens[item.itemId]!!.name, shadowOf(main).nextStartedActivity?.component?.className)
            }
        } finally {
            AppConfig.mVideoHisBean = null
        }
    }

    @Test
    fun aUsersHomeListsTheirCommentsAndFilmLists() {
        loginAs(1)
        val home = Robolectric.buildActivity(
            UserHomeActivity::class.java,
            android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserHomeActivity::class.java).putExtra("user_id", 2)
        ).setup().get()
        fun comments() = home.supportFragmentManager.fragments.filterIsInstance<MyCommentFragment>().firstOrNull()?.adapter?.data
        waitUntil { comments()?.isNotEmpty() == true }
        assertEquals(listOf("剧情很真实，演员演技在线！"), comments()!!.map { it.comment_content })
        home.findViewById<ViewPager2>(R.id.view_pager2).currentItem = 1
        fun lists() = home.supportFragmentManager.fragments.filterIsInstance<UserFilmFragment>().firstOrNull()?.adapter?.data
        waitUntil { lists()?.isNotEmpty() == true }
        val own = backend().table("lists").filter { it.get("user_id").asInt == 2 }.map { it.get("title").asString }
        assertEquals(own, lists()!!.map { it.title })
    }

    @Test
    fun aUsersHomeOffersFollowAndShowsTheStateAfterAndOnesOwnOffersEdit() {
        loginAs(3)
        fun home(id: Int) = Robolectric.buildActivity(
            UserHomeActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), UserHomeActivity::class.java).putExtra("user_id", id)
        ).setup().get()
        val other = home(2)
        waitUntil { other.findViewById<View>(R.id.add_gz).visibility == View.VISIBLE }
        assertEquals(View.GONE, other.findViewById<View>(R.id.del_gz).visibility)
        other.findViewById<View>(R.id.add_gz).performClick()
        waitUntil { other.findViewById<View>(R.id.del_gz).visibility == View.VISIBLE }
        assertEquals("已关注", other.findViewById<TextView>(R.id.del_gz).text.toString())
        assertTrue(backend().table("follows").any { it.get("user_id").asInt == 3 && it.get("to_user_id").asInt == 2 })
        val own = home(3)
        waitUntil { own.findViewById<View>(R.id.edit_info).visibility == View.VISIBLE }
    }

    @Test
    fun theSignatureIsSavedOnOnesOwnProfileOnlyFromAnyHomePage() {
        loginAs(3)
        val mine = listOf("user_nick_name", "user_portrait", "user_sex").map { userRow(3).get(it) }
        fun sign(id: Int, text: String): UserHomeActivity {
            val home = open(UserHomeActivity::class.java, id)
            waitUntil { home.mViewModel.loginDataBean.value != null }
            home.findViewById<View>(R.id.tv_user_sign).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dialog = (home.supportFragmentManager.findFragmentByTag("edit_sign") as androidx.fragment.app.DialogFragment).dialog!!
            dialog.findViewById<EditText>(R.id.et_sign).setText(text)
            dialog.findViewById<View>(R.id.tv_submit).performClick()
            waitUntil { userRow(3).get("user_sign").asString == text }
            return home
        }
        sign(2, "别人页上改")
        val own = sign(3, "自己的签名")
        waitUntil { own.findViewById<TextView>(R.id.tv_user_sign).text.toString() == "自己的签名" }
        assertEquals(mine, listOf("user_nick_name", "user_portrait", "user_sex").map { userRow(3).get(it) })
        assertEquals("自己的签名", AppConfig.getUserInfo()!!.user_sign)
    }

    @Test
    fun editingTheNicknameAndSexIsSavedAndAnEmptyNicknameRefused() {
        loginAs(3)
        val screen = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup().get()
        waitUntil { screen.findViewById<TextView>(R.id.tv_sex).text.toString() == "女" }
        screen.findViewById<EditText>(R.id.et_name).setText("")
        screen.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.tv_sex).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sel_man).performClick()
        screen.findViewById<EditText>(R.id.et_name).setText("新名字")
        screen.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { userRow(3).get("user_nick_name").asString == "新名字" }
        assertEquals("男", userRow(3).get("user_sex").asString)
        // Read back by a new visit.
        val again = Robolectric.buildActivity(UserInfoSettingActivity::class.java).setup().get()
        waitUntil { again.findViewById<EditText>(R.id.et_name).text.toString() == "新名字" }
        assertEquals("男", again.findViewById<TextView>(R.id.tv_sex).text.toString())
    }
}
