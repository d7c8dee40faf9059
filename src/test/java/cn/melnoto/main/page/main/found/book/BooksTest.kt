package cn.melnoto.main.page.main.found.book

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.holder
import cn.melnoto.main.page.main.found.book.comics.ComicsInfoActivity
import cn.melnoto.main.page.main.found.book.comics.ComicsMainActivity
import cn.melnoto.main.page.main.found.book.comics.ReadComicsActivity
import cn.melnoto.main.page.main.found.book.novel.NovelInfoActivity
import cn.melnoto.main.page.main.found.book.novel.NovelMainActivity
import cn.melnoto.main.page.main.found.book.novel.ReadNovelActivity
import cn.melnoto.main.page.main.found.book.viewbinder.TypeViewBinder
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.search.searchmanager.Book
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.bean.ReadStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import support.backend
import support.pref
import support.resetApp
import support.visibleTexts
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class BooksTest {
    /** The screen the app starts these pages from. */
    private val app by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val books get() = BookManager.db.bookDao()
    private val chapters get() = BookManager.db.chapterDao()

    @Before
    fun setUp() {
        resetApp()
        pref("base_url", backend().baseUrl)
        pref("base_token", backend().baseToken)
        // The config as the splash screen stores it (site rules with this server's address).
        pref("AppConfig", Gson().toJson(backend().doc("config")))
        // The config as the splash screen keeps it.
        AppConfig.configInfo = Gson().fromJson(backend().doc("config"), AppConfigBean::class.java)
        io { BookManager.db.clearAllTables() }
    }

    /** Room refuses the main thread; runs a DAO call on another one. */
    private fun <T> io(block: () -> T): T {
        var out: Result<T>? = null
        Thread { out = runCatching(block) }.apply { start(); join() }
        return out!!.getOrThrow()
    }

    /** Starts what the app just asked for. */
    private fun <A : android.app.Activity> next(cls: Class<A>): A {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    /** A book stored the way a search result tap stores it; returns the stored row. */
    private fun stored(site: String, bookId: Int, novel: Boolean = true): Book {
        val row = backend().table("books").first { it.get("book_id").asInt == bookId }
        val b = Book().apply {
            name = row.get("name").asString
            author = row.get("author").asString
            source = "$site.booksite"
            type = if (novel) "书海阁(小说)" else "漫画屋(漫画)"
            chapterUrl = backend().baseUrl + "booksite/$site/" + (if (novel) "book" else "comic") + "/$bookId"
            this.novel = novel
        }
        return io { books.insert(b); books.get(b.name, b.author, b.source) }
    }

    /** A stored book with its chapters stored too (as the detail screen leaves them). */
    private fun withChapters(site: String, siteBook: Int, count: Int, novel: Boolean = true): Book {
        val b = stored(site, siteBook, novel)
        io {
            for (i in 1..count) chapters.insert(Chapter().apply {
                bookId = b.id.toString()
                number = i - 1
                title = if (novel) "第${i}章" else "第${i}话"
                url = backend().baseUrl + "booksite/$site/chapter/$siteBook/$i"
            })
        }
        return b
    }

    private fun readerText(a: ReadNovelActivity) = visibleTexts(a.findViewById<View>(R.id.rv_content)).joinToString("\n")

    /** Opens the reader on book b as the app does, once its first chapter shows. */
    private fun openReader(b: Book): ReadNovelActivity {
        ReadNovelActivity.start(app, b)
        val a = next(ReadNovelActivity::class.java)
        waitUntil { readerText(a).contains("青云山下有座小镇") }
        return a
    }

    @Test
    fun theNovelHomeShowsTheBannerAndOneRowPerCategory() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = NovelMainActivity.getInstance("22", "小说", 5)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitUntil { page.adapter.itemCount == 3 }
        assertTrue(page.adapter.items[0] is NovelMianBean)
        val rows = page.adapter.items.drop(1).map { (it as NovelMianBean.ListBean).title }
        assertEquals(listOf("玄幻", "都市"), rows)
        waitUntil { visibleTexts(page.requireView()).containsAll(listOf("剑来青云", "我在都市当神医")) }
    }

    @Test
    fun aCategoryListsItsBooksAndATapSearchesOne() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = NovelMainActivity.getInstance("22", "小说", 5)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitUntil { page.adapter.itemCount == 3 }
        // "More" on the 都市 row.
        val row = page.adapter.items[2] as NovelMianBean.ListBean
        page.requireView().findViewById<RecyclerView>(R.id.recycler).holder(2).itemView.findViewById<View>(R.id.tv_more).performClick()
        val list = next(BookTypeListActivity::class.java)
        waitUntil { list.findViewById<TextView>(R.id.type_title2).text == "都市" }
        assertEquals("都市生活，热血人生", list.findViewById<TextView>(R.id.tv_book_type_msg2).text.toString())
        val grid = list.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("我在都市当神医"), visibleTexts(grid))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val search = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("我在都市当神医", search.getStringExtra("sea_data"))
        assertEquals(SearchActivity.SEARCH_TYPE_NOVEL, search.getIntExtra("type", 0))
    }

    @Test
    fun aNovelSearchFindsTheBookOnBothSites() {
        SearchActivity.start(app, SearchActivity.SEARCH_TYPE_NOVEL, "剑来")
        val a = next(SearchActivity::class.java)
        waitUntil(20000) { a.findViewById<TextView>(R.id.tv_state).text.toString() == "搜索完成，共(2)条结果" }
        val found = a.mResultFragment.mResultAdapter.data.map { it as Book }
        assertEquals(setOf("xs1.booksite", "xs2.booksite"), found.map { it.source }.toSet())
        assertTrue(found.all { it.name == "剑来青云" && it.author == "云中客" })
        val xs2 = found.first { it.source == "xs2.booksite" }
        assertEquals(backend().baseUrl + "booksite/xs2/list/1", xs2.chapterUrl)
    }

    @Test
    fun theDetailListsTheChaptersAndStoresThem() {
        val b = stored("xs1", 1)
        NovelInfoActivity.start(app, b)
        val a = next(NovelInfoActivity::class.java)
        assertEquals("剑来青云", a.findViewById<TextView>(R.id.tv_book_name).text.toString())
        waitUntil { io { chapters.getById(b.id.toString()) }.size == 3 && a.adapter.itemCount == 3 }
        assertEquals(listOf("第一章 青云山下", "第二章 拜师", "第三章 入山"), io { chapters.getById(b.id.toString()) }.map { it.title })
        // The site's chapter links are relative: they join the site's link prefix, scheme kept.
        assertEquals(backend().baseUrl + "booksite/xs1/chapter/1/2", io { chapters.getById(b.id.toString()) }[1].url)
        waitUntil { visibleTexts(a.findViewById<View>(R.id.recycle)).contains("第二章 拜师") }
        a.findViewById<RecyclerView>(R.id.recycle).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val read = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(1, (read.getSerializableExtra(ReadNovelActivity.KEY_DATA) as Book).historyChapterNum)
    }

    @Test
    fun theReaderShowsAChapterAndMovesToTheNext() {
        val b = withChapters("xs1", 1, 3)
        val a = openReader(b)
        assertTrue(readerText(a).contains("【第1章】"))
        a.findViewById<View>(R.id.tv_next_chapter).performClick()
        waitUntil { readerText(a).contains("道人看了少年练剑") }
        // Auto-reading moves the text on by itself until it is switched off.
        a.findViewById<View>(R.id.tv_auto_scroll).performClick()
        waitUntil { a.mViewModel.notifyUi.value == true }
        a.findViewById<View>(R.id.tv_auto_scroll).performClick()
        // A book whose site is no longer configured is not read.
        ReadNovelActivity.start(app, b.apply { source = "gone.booksite" })
        next(ReadNovelActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == "章节内容获取失败" }
    }

    @Test
    fun theChapterBarDraggedToTheEndOpensTheLastChapter() {
        val b = withChapters("xs1", 1, 3)
        val a = openReader(b)
        val bar = a.findViewById<SeekBar>(R.id.sb_read_chapter_progress)
        bar.progress = bar.max
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitUntil { readerText(a).contains("少年随道人上了青云山") }
    }

    @Test
    fun theReadingProgressIsSavedAndReadBack() {
        val b = withChapters("xs1", 1, 3)
        val a = openReader(b)
        a.findViewById<View>(R.id.tv_next_chapter).performClick()
        waitUntil { io { books.get(b.name, b.author, b.source) }.historyChapterNum == 1 }
        waitUntil { io { chapters.getById(b.id.toString()) }[1].content?.contains("白衣道人") == true }
        ReadNovelActivity.start(app, io { books.get(b.name, b.author, b.source) })
        val again = next(ReadNovelActivity::class.java)
        waitUntil { readerText(again).contains("白衣道人") }
        assertTrue(!readerText(again).contains("青云山下有座小镇"))
    }

    @Test
    fun theComicsReaderShowsTheChaptersImages() {
        val b = withChapters("mh", 4, 3, novel = false)
        ReadComicsActivity.start(app, b)
        val a = next(ReadComicsActivity::class.java)
        waitUntil { a.imgUrlList.isNotEmpty() }
        val pages = (backend().doc("booksite").getAsJsonArray("sites").map { it.asJsonObject }
            .first { it.get("site").asString == "mh" && it.get("book_id").asInt == 4 }
            .getAsJsonArray("chapters")[0].asJsonObject.get("pages").asInt)
        assertEquals((1..pages).map { backend().baseUrl + "img/comic/4/1/$it.png" }, a.imgUrlList.map { it.url })
        assertEquals("第1话   1/$pages", a.findViewById<TextView>(R.id.tv_title).text.toString())
        // A book whose site is no longer configured is not read.
        ReadComicsActivity.start(app, b.apply { source = "gone.booksite" })
        next(ReadComicsActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == "章节内容获取失败" }
    }

    @Test
    fun theComicsHomeShowsItsRowsAndADetailsChapterOpensTheReader() {
        val page = ComicsMainActivity.getInstance("23", "漫画", 6)
        app.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitUntil { page.adapter.itemCount > 1 }
        val b = stored("mh", 4, novel = false)
        ComicsInfoActivity.start(app, b)
        val a = next(ComicsInfoActivity::class.java)
        waitUntil { a.adapter.itemCount > 1 }
        a.findViewById<RecyclerView>(R.id.recycle).holder(1).itemView.performClick()
        val read = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReadComicsActivity::class.java.name, read.component!!.className)
        assertEquals(1, (read.getSerializableExtra(ComicsInfoActivity.KEY_DATA) as Book).historyChapterNum)
    }

    @Test
    fun theNovelReaderJumpsToAChapterFromTheListAndSavesItsSettings() {
        val b = withChapters("xs1", 1, 3)
        val a = openReader(b)
        a.findViewById<View>(R.id.ll_chapter_list).performClick()
        val list = a.findViewById<RecyclerView>(R.id.lv_chapter_list)
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { readerText(a).contains("少年随道人上了青云山") }
        assertTrue(!readerText(a).contains("青云山下有座小镇"))
        waitUntil { io { books.get(b.name, b.author, b.source) }.historyChapterNum == 2 }
        // The reversed drawer highlights the chapter being read; at night it takes the night colours.
        a.findViewById<View>(R.id.tv_chapter_sort).performClick()
        a.findViewById<View>(R.id.ll_night_and_day).performClick()
        a.findViewById<View>(R.id.ll_chapter_list).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val top = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_chapter_title)
        assertEquals("第3章", top.text.toString())
        assertEquals(a.getColor(R.color.main), top.currentTextColor)
        assertEquals(a.getColor(R.color.sys_night_bg),
            (a.findViewById<View>(R.id.ll_chapter_list_view).background as android.graphics.drawable.ColorDrawable).color)
        // Font size and reading style are saved as the reader's settings.
        a.findViewById<View>(R.id.tv_increase_text_size).performClick()
        a.findViewById<View>(R.id.iv_leather_style).performClick()
        AppConfig.initSetting()
        assertEquals(21f, AppConfig.getBookSettingBean()!!.readWordSize)
        assertEquals(ReadStyle.leather, AppConfig.getBookSettingBean()!!.readStyle)
        assertEquals("21.0", a.findViewById<TextView>(R.id.tv_text_size).text.toString())
    }

    @Test
    fun theComicsReaderMovesBetweenChaptersAndOpensOneFromTheList() {
        val b = withChapters("mh", 4, 3, novel = false)
        ReadComicsActivity.start(app, b)
        val a = next(ReadComicsActivity::class.java)
        waitUntil { a.imgUrlList.size == 3 }
        // The next chapter is appended; the previous one replaces what is shown.
        a.findViewById<View>(R.id.tv_next_chapter).performClick()
        waitUntil { a.imgUrlList.size == 6 }
        assertEquals(listOf(0, 0, 0, 1, 1, 1), a.imgUrlList.map { it.histtoryChapterNum })
        a.findViewById<View>(R.id.tv_last_chapter).performClick()
        waitUntil { a.imgUrlList.size == 3 }
        assertTrue(a.imgUrlList.all { it.histtoryChapterNum == 0 })
        a.findViewById<View>(R.id.ll_chapter_list).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_chapter).visibility)
        val list = a.findViewById<RecyclerView>(R.id.recycle_chapter)
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.cl_chapter).visibility)
        waitUntil { a.imgUrlList.any { it.histtoryChapterNum == 2 } }
        waitUntil { io { books.get(b.name, b.author, b.source) }.historyChapterNum == 2 }
    }

    @Test
    fun theBookshelfDeletesTheSelectedBook() {
        MyBookListActivity.isBJ = false
        stored("xs1", 1)
        stored("xs1", 3)
        MyBookListActivity.start(app, true)
        val a = next(MyBookListActivity::class.java)
        val grid = a.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { visibleTexts(grid).containsAll(listOf("剑来青云", "我在都市当神医")) }
        a.onActionClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_bj).visibility)
        val i = a.list.indexOfFirst { it.name == "剑来青云" }
        grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        a.findViewById<View>(R.id.del).performClick()
        waitUntil { io { books.get(true) }.map { it.name } == listOf("我在都市当神医") }
        waitUntil { visibleTexts(grid).contains("剑来青云").not() }
    }
}
