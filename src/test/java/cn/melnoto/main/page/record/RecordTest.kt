package cn.melnoto.main.page.record

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.confirm
import cn.melnoto.main.page.logIn
import cn.melnoto.main.page.online
import cn.melnoto.main.page.tapRow
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VideoHisBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.backend
import support.resetApp
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class RecordTest {
    @Before
    fun setUp() {
        resetApp()
        online()
    }

    /** Local plays the way the player records them (the newest goes first). */
    private fun played(saveHis: Boolean, vararg plays: Pair<String, Int>) {
        AppConfig.mVideoHisBean = VideoHisBean().apply {
            save_his = saveHis
            plays.forEach { (name, type) -> addData(VideoHisBean.HisBean(name, type, name)) }
        }
    }

    private fun history(): RecordActivity {
        val activity = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TabLayout>(R.id.tab_record_layout).tabCount == 4 }
        return activity
    }

    private fun RecordActivity.names() = mViewModel.mList.value.orEmpty().map { it.vod_name }

    @Test
    fun theHistoryShowsTheLocalPlaysByTypeAndDeletesOnlyTheChecked() {
        played(true, "1" to 1, "2" to 1, "3" to 2)
        val activity = history()
        waitUntil { activity.names() == listOf("2", "1") }
        activity.findViewById<TabLayout>(R.id.tab_record_layout).getTabAt(1)!!.select()
        waitUntil { activity.names() == listOf("3") }
        activity.findViewById<TabLayout>(R.id.tab_record_layout).getTabAt(0)!!.select()
        waitUntil { activity.names() == listOf("2", "1") }
        activity.findViewById<View>(R.id.tv_head_action).performClick()
        tapRow(activity.findViewById<RecyclerView>(R.id.rv_list), 0)
        activity.findViewById<View>(R.id.tvSelectCount).performClick()
        confirm(activity)
        waitUntil { activity.names() == listOf("1") }
        assertEquals(listOf("3", "1"), AppConfig.mVideoHisBean!!.hisList.map { it.vod_id })
    }

    @Test
    fun theSyncDialogMergesTheServersHistory() {
        logIn(1)
        played(false, "4" to 2)
        val activity = history()
        confirm(activity)
        waitUntil { AppConfig.mVideoHisBean!!.hisList.size == 3 }
        assertEquals(listOf("4", "5", "3"), AppConfig.mVideoHisBean!!.hisList.map { it.vod_id })
        assertTrue(AppConfig.mVideoHisBean!!.save_his)
        waitUntil { backend().table("vlogs").none { it.get("user_id").asInt == 1 } }
    }
}
