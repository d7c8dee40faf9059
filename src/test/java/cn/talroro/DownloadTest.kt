package cn.talroro

import support.loginAs
import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.melnoto.main.page.confirm
import cn.melnoto.main.page.layOut
import cn.melnoto.main.page.tapRow
import cn.talroro.download.AllDownloadActivity
import cn.talroro.download.DownloadedFragment
import cn.talroro.download.DownloadingFragment
import cn.talroro.localvideo.LocalPlayerActivity
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.ComfirmDialogFragment
import jaygoo.library.m3u8downloader.M3U8Downloader
import jaygoo.library.m3u8downloader.M3U8DownloaderPro
import jaygoo.library.m3u8downloader.M3U8Library
import jaygoo.library.m3u8downloader.control.DownloadPresenter
import jaygoo.library.m3u8downloader.db.M3U8dbManager
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import support.backend
import support.resetApp
import support.visibleTexts
import support.waitUntil
import xyz.doikki.videoplayer.player.VideoView

/** Downloads: the episode picker, the download manager and the local player. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val episode2 get() = backend().baseUrl + "media/p9002/index.m3u8"
    private val key2 = DownloadPresenter.createKey("9002", 1)

    @Before
    fun setUp() {
        resetApp()
        loginAs(1)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The download database is a process-wide singleton; each test's app starts with a fresh one.
        M3U8dbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.run {
            (get(null) as M3U8dbManager?)?.close()
            set(null, null)
        }
    }

    /** The download picker of a video with three episodes, opened from the page's download button. */
    private fun openPicker(vodId: String = "9002"): DownloadSelectFragment {
        val page = openVideo(vodId).get()
        page.findViewById<View>(R.id.iv_download).performClick()
        waitUntil { (page.supportFragmentManager.findFragmentByTag("download") as DownloadSelectFragment?)?.cacheItem?.size == 3 }
        return page.supportFragmentManager.findFragmentByTag("download") as DownloadSelectFragment
    }

    private fun squares(picker: DownloadSelectFragment) = picker.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist)

    /** Taps the square of episode [index] and returns the download dialog it shows. */
    private fun confirmDialog(picker: DownloadSelectFragment, index: Int): ConfirmDownloadDialog {
        tapRow(squares(picker), index)
        waitUntil { (ShadowDialog.getLatestDialog() as? ConfirmDownloadDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as ConfirmDownloadDialog
    }

    /** Taps the square of episode [index] and confirms the download dialog. */
    private fun download(picker: DownloadSelectFragment, index: Int) {
        confirmDialog(picker, index).findViewById<View>(R.id.tv_enter).performClick()
    }

    /** Starts the activity the app last asked for, which must be [cls]. */
    private fun <T : FragmentActivity> started(cls: Class<T>): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private inline fun <reified F> FragmentActivity.tab(): F {
        waitUntil { supportFragmentManager.fragments.any { it is F } }
        return supportFragmentManager.fragments.first { it is F } as F
    }

    /** Episode 2 downloaded the way the picker queues it. */
    private fun downloaded(): File {
        DownloadPresenter.addM3u8Task(M3U8Library.context, episode2, "直连测试剧集 \t 第2集", null, key2, "", "")
        waitUntil { DownloadPresenter.getM3u8Done(key2).isNotEmpty() }
        return File(M3U8Downloader.getInstance().getM3U8Path(episode2)).parentFile!!
    }

    private fun openManager(): AllDownloadActivity = Robolectric.buildActivity(AllDownloadActivity::class.java).setup().get()

    /** The manager's second tab, 已下载, selected. */
    private fun AllDownloadActivity.doneTab(): DownloadedFragment {
        findViewById<TabLayout>(R.id.tl_down).getTabAt(1)!!.select()
        return tab()
    }

    /** The latest toast's text, also when it shows its own view (utilcode's ToastUtils). */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aChosenEpisodeDownloadsWithProgressAndMovesToTheDoneList() {
        val picker = openPicker()
        // The downloader's worker waits until the manager listens to the queued task.
        val gate = CountDownLatch(1)
        val worker = M3U8DownloaderPro::class.java.getDeclaredField("executor").apply { isAccessible = true }
        (worker.get(M3U8DownloaderPro.getInstance()) as Executor).execute { gate.await() }
        download(picker, 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "开始缓存" }
        layOut(squares(picker))
        assertTrue("缓存中" in visibleTexts(squares(picker)))
        picker.requireView().findViewById<View>(R.id.tv_watch).performClick()
        val manager = started(AllDownloadActivity::class.java)
        val downloading = manager.tab<DownloadingFragment>()
        val row = downloading.adapter.data.single() as M3u8DownloadingInfo
        assertEquals("直连测试剧集 \t 第2集", row.taskName)
        val done = manager.doneTab()
        assertTrue(done.adapter.data.isEmpty())
        gate.countDown()
        // The finished task reaches the open done tab through the "acton_refresh" broadcast.
        waitUntil { done.adapter.data.size == 1 }
        assertEquals(100, row.taskSize)
        assertTrue(downloading.adapter.data.isEmpty())
        val dir = File(M3U8Downloader.getInstance().getM3U8Path(episode2)).parentFile!!
        assertEquals(2 * 940L, File(dir, "play.ts").length())
    }

    @Test
    fun aSecondTapOnADownloadingSquareDoesNotStartItAgain() {
        val picker = openPicker()
        download(picker, 1)
        val dialog = ShadowDialog.getLatestDialog()
        tapRow(squares(picker), 1)
        waitUntil { toast() == "当前节目已在缓存列表" }
        assertTrue(dialog === ShadowDialog.getLatestDialog())
        waitUntil { DownloadPresenter.getM3u8Done(key2).isNotEmpty() }
        assertEquals(1, DownloadPresenter.getM3u8Done(key2).size)
        assertEquals(2, AppConfig.configInfo!!.download_times)
    }

    @Test
    fun noDownloadsLeftShowsTheDialog() {
        backend().doc("config").addProperty("download_times", 1)
        backend().doc("config").addProperty("ad_times", 0)
        loginAs(1)
        val picker = openPicker()
        download(picker, 1)
        waitUntil { backend().doc("config").get("download_times").asInt == 0 }
        tapRow(squares(picker), 2)
        waitUntil { picker.childFragmentManager.findFragmentByTag("ComfirmDialogFragment") != null }
        val dialog = picker.childFragmentManager.findFragmentByTag("ComfirmDialogFragment") as ComfirmDialogFragment
        assertEquals("下载次数与观看激励视频次数均为0", dialog.title)
        waitUntil { DownloadPresenter.getM3u8Done(key2).isNotEmpty() }
        assertTrue(DownloadPresenter.getM3u8DownLoading(DownloadPresenter.createKey("9002", 2)).isEmpty())
    }

    @Test
    fun watchingTheAdAddsDownloadsUntilItsLimit() {
        backend().doc("config").addProperty("download_times", 0)
        backend().doc("config").addProperty("ad_times", 1)
        loginAs(1)
        val picker = openPicker()
        confirmDialog(picker, 1).findViewById<View>(R.id.tv_show_ad).performClick()
        waitUntil { AppConfig.configInfo!!.ad_times == 0 }
        // A new view of the 详情 tab (back from 播放设置) does not take the reward again.
        val pager = picker.requireActivity().findViewById<ViewPager>(R.id.viewpager)
        pager.setCurrentItem(2, false)
        pager.setCurrentItem(0, false)
        confirmDialog(picker, 1).findViewById<View>(R.id.tv_show_ad).performClick()
        waitUntil { toast() == "观看广告已达上限" }
        val dialog = confirmDialog(picker, 1)
        assertEquals("当前下载次数：2", dialog.findViewById<TextView>(R.id.tv_download_times).text.toString())
        dialog.findViewById<View>(R.id.tv_enter).performClick()
        waitUntil { DownloadPresenter.getM3u8Done(key2).isNotEmpty() }
        assertEquals(1, AppConfig.configInfo!!.download_times)
    }

    @Test
    fun twoPickedEpisodesDownloadAsTwoTasksThatPlayInTheLocalPlayer() {
        val picker = openPicker("3")
        download(picker, 0)
        download(picker, 1)
        waitUntil { (0..1).all { DownloadPresenter.getM3u8Done(DownloadPresenter.createKey("3", it)).isNotEmpty() } }
        val done = openManager().doneTab()
        waitUntil { done.adapter.data.size == 2 }
        val list = done.requireView().findViewById<RecyclerView>(R.id.rv_list)
        layOut(list)
        tapRow(list, 1)
        val player = started(LocalPlayerActivity::class.java).findViewById<VideoView>(R.id.av_videoview)
        playUntil { player.isPlaying && player.currentPosition >= 2000 }
    }

    @Test
    fun deletingADoneItemRemovesItsFiles() {
        val dir = downloaded()
        val done = openManager().doneTab()
        waitUntil { done.adapter.data.size == 1 }
        val list = done.requireView().findViewById<RecyclerView>(R.id.rv_list)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        tapRow(list, 0)
        done.requireView().findViewById<View>(R.id.tvSelectCount).performClick()
        confirm(done.requireActivity(), done.childFragmentManager)
        waitUntil { !dir.exists() }
        assertTrue(done.adapter.data.isEmpty())
        assertTrue(DownloadPresenter.getM3u8Done(key2).isEmpty())
    }

    @Test
    fun theLocalPlayerPlaysADoneItemFromWhereItStopped() {
        val dir = downloaded()
        val dao = M3U8dbManager.getInstance(M3U8Library.context).doneDao()
        dao.update(dao.all.single().apply { curProgress = 65000 })
        val done = openManager().doneTab()
        waitUntil { done.adapter.data.size == 1 }
        val list = done.requireView().findViewById<RecyclerView>(R.id.rv_list)
        layOut(list)
        assertTrue("已观看 1 分钟 5 秒" in visibleTexts(list))
        tapRow(list, 0)
        val player = started(LocalPlayerActivity::class.java)
        assertEquals(File(dir, "play.ts").absolutePath, player.mViewModel.mURL.value)
        assertEquals("直连测试剧集 \t 第2集", player.controller.controlView.title.text.toString())
        // The saved position is read for the seek at PREPARED, and playing goes on from there.
        val view = player.findViewById<VideoView>(R.id.av_videoview)
        playUntil { view.isPlaying && view.currentPosition >= 66000 }
    }

    @Test
    fun aMissingFileToasts() {
        val dir = downloaded()
        dir.deleteRecursively()
        val done = openManager().doneTab()
        waitUntil { done.adapter.data.size == 1 }
        tapRow(done.requireView().findViewById(R.id.rv_list), 0)
        val player = started(LocalPlayerActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == "文件不存在" }
        assertNull(player.mViewModel.mURL.value)
    }
}
