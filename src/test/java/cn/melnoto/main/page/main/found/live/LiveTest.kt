package cn.melnoto.main.page.main.found.live

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.melnoto.main.R
import cn.talroro.live.LivePlayerActivity
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.bean.LiveItemBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cn.melnoto.main.page.pointAtBackend
import support.backend
import support.resetApp
import support.waitUntil
import xyz.doikki.videoplayer.player.BaseVideoView

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @Before
    fun setUp() {
        resetApp()
        pointAtBackend()
    }

    private fun player(bean: LiveItemBean): LivePlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity::class.java).putExtra("bean", bean)
        return Robolectric.buildActivity(LivePlayerActivity::class.java, intent).setup().get()
    }

    /** The address the video view was last given (BaseVideoView keeps it in mUrl). */
    private fun playing(activity: LivePlayerActivity): String? {
        val view = activity.findViewById<BaseVideoView<*>>(R.id.av_videoview)
        val field = BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }
        return field.get(view) as String?
    }

    @Test
    fun theDirectoryHasATabPerGroupAndParsesItsChannels() {
        val activity = Robolectric.buildActivity(LiveMainActivity::class.java).setup().get()
        waitUntil { activity.mTitle.isNotEmpty() }
        assertEquals(listOf("央视", "卫视", "地方"), activity.mTitle)
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tablayout).tabCount)
        val first = activity.mList[0] as LiveMainFragment
        waitUntil { first.view != null }
        assertEquals(listOf("CCTV-1 综合", "CCTV-6 电影"), first.mList.map { it.title })
        val base = backend().baseUrl
        assertEquals(listOf(base + "media/demo/index.m3u8", base + "media/demo.mp4"), first.mList[0].url)
        assertEquals(1, first.mList[1].url.size)

        val list = first.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LivePlayerActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals("CCTV-6 电影", intent.getParcelableExtra<LiveItemBean>("bean")!!.title)
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        waitUntil { (activity.mList[2] as LiveMainFragment).mList.isNotEmpty() }
        assertEquals(listOf("北京新闻"), (activity.mList[2] as LiveMainFragment).mList.map { it.title })
    }

    private val m3u8 get() = backend().baseUrl + "media/demo/index.m3u8"
    private val mp4 get() = backend().baseUrl + "media/demo.mp4"

    @Test
    fun thePlayerPlaysTheFirstLineAndSwitchesToTheNext() {
        val activity = player(LiveItemBean("东方卫视", listOf(m3u8, mp4)))
        waitUntil { playing(activity) != null }
        val title = activity.findViewById<TextView>(R.id.tv_live_title)
        val source = activity.findViewById<TextView>(R.id.tv_live_source)
        assertEquals("东方卫视", title.text.toString())
        assertEquals("线路1", source.text.toString())
        assertEquals(m3u8, playing(activity))
        source.performClick()
        waitUntil { playing(activity) == mp4 }
        assertEquals("线路2", source.text.toString())
        // Past the last line it wraps back to the first.
        source.performClick()
        waitUntil { playing(activity) == m3u8 }
        assertEquals("线路1", source.text.toString())
    }

    @Test
    fun aChannelWithOneLineToastsInsteadOfSwitching() {
        val activity = player(LiveItemBean("湖南卫视", listOf(m3u8)))
        waitUntil { playing(activity) != null }
        activity.findViewById<TextView>(R.id.tv_live_source).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "无可切换线路" }
        assertEquals(m3u8, playing(activity))
        assertEquals("线路1", activity.findViewById<TextView>(R.id.tv_live_source).text.toString())
    }
}
