/*
 * Shows one comic's detail page with its cover, text fields and a three-column chapter grid.
 * initView reads the Book into the shared companion `bean` and finds the matching site config, and
 * it must run before initData, which needs both. initData shows the stored chapters and asks the
 * view model to fetch the chapter list. The fetched list comes back through the tag-4 observer
 * into onChaptersChanged, which merges it into the database by position and reloads the grid. A
 * chapter tap or the read button opens ReadComicsActivity with the shared `bean`.
 */
package cn.melnoto.main.page.main.found.book.comics

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.BookViewModel
import cn.melnoto.main.page.main.found.book.Chapter
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.search.searchmanager.Book
import cn.melnoto.main.page.search.searchmanager.RuleLabelBean

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.BookSiteBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Collections

class ComicsInfoActivity : BaseVmActivity<BookViewModel>() {
    var bookSiteBean: BookSiteBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_novel_info
    }

    companion object {
        val KEY_DATA = "data"

        /**
         * Shared static book, read by MyAdapter for highlighting and by the click handlers; it
         * holds whichever book the last initView loaded.
         */
        @JvmField
        var bean: Book? = null

        /**
         * initView reads the extra back with getSerializableExtra, so the Book must arrive as a
         * Serializable.
         */
        fun start(context: Context, bean: Book) {
            val intent = Intent(context, ComicsInfoActivity::class.java)
            intent.putExtra(KEY_DATA, bean)
            context.startActivity(intent)
        }

        @JvmStatic
        fun logChapterCount(list: List<*>) = LogUtils.e(list.size.toString())

        /** The fetched chapter list (TaggedChangeObserver tag 4). */
        @JvmStatic
        fun onChaptersChanged(activity: ComicsInfoActivity, list: List<Chapter>?): Unit = with(activity) {
                // A null or empty fetch result is ignored, so the stored chapters stay on screen
                // unchanged.
                if (!list.isNullOrEmpty()) {
                    if (isNi()) {
                        // Reverses the fetched list in place for the sources isNi lists, before
                        // fetched chapter i is paired with stored chapter i.
                        Collections.reverse(list)
                    }
                    updateAllOldChapterData(list)
                }
        }
    }
    /**
     * This is the same ArrayList instance the adapter displays, so it is only changed on the main
     * thread and each change is followed by notifyDataSetChanged.
     */
    var mChapters : ArrayList<Chapter> = ArrayList<Chapter>()
    var mChapters2 : MutableLiveData<List<Chapter>> = MutableLiveData(ArrayList())
    val chapterDao = BookManager.db.chapterDao()
    val adapter: MyAdapter = MyAdapter(mChapters)

    /**
     * Each CoroutineScope(coroutineContext) below is a new scope whose database calls run on the
     * IO dispatcher.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    class MyAdapter(list: ArrayList<Chapter>) : BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_chapter, list) {
        override fun convert(helper: BaseViewHolder, item: Chapter?) {
            val text = helper.getView<TextView>(R.id.text)
            val color: Int
            // The cell at the history index is highlighted; with historyChapterNum 5 the sixth
            // cell gets the second background and white text, and every other cell gets grey text.
            if (bean != null && bean!!.historyChapterNum == helper.adapterPosition) {
                text.setBackgroundResource(R.drawable.bg_cartoon_info_item2)
                color = Color.WHITE
            } else {
                text.setBackgroundResource(R.drawable.bg_cartoon_info_item)
                color = 0xff5a5a5a.toInt()
            }
            text.setTextColor(color)
            text.text = item?.title
        }
    }
    /** A chapter tap (ItemClickDispatcher case 1): read from that chapter. */
    fun onChapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped position indexes mChapters, because that list backs the adapter; the
        // last-read offset is reset to 0 so the reader starts at the top of that chapter.
        bean?.historyChapterNum = position
        bean?.historyChapterId = mChapters[position].id.toString()
        bean?.lastReadPosition = 0
        ReadComicsActivity.start(mContext!!, bean!!)
    }

    override fun initView() {
        // The cast throws if the extra is missing.
        bean = intent.getSerializableExtra(KEY_DATA) as Book
        setHeadBackgroundColor(R.drawable.bg_main_spread)
        setHeadTitleColor(R.color.white)
        setHeadTitle(bean?.name)
        setBackVisible(true)
        try {
            val configInfo = AppConfig.getConfigInfo()
            if (null != configInfo){
                // If several sites share the host, the last one wins. An exception is swallowed
                // and leaves bookSiteBean null, and then initData starts no fetch.
                for (siteBean in configInfo.mh_site_list) {
                    if (siteBean.host.equals(bean!!.source)) {
                        bookSiteBean = siteBean
                    }
                }
            }
        }catch (e:Exception){

        }
        findViewById<TextView>(R.id.btn_read_book).setOnClickListener { v ->
            run {
                // Does nothing until chapters have loaded; the reader opens at the bean's saved
                // history rather than at the first chapter.
                if(mChapters.size!=0){
                    ReadComicsActivity.start(mContext!!,bean!!)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycle).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        // Case 1 routes taps to onChapterItemClick.
        adapter.onItemClickListener = ItemClickDispatcher(this, 1)
        GlideUtil.loadImage(mContext!!, bean?.imgUrl, findViewById<ImageView>(R.id.iv_book_img), GlideUtil.getVideoCoverCornerOption())
        findViewById<TextView>(R.id.tv_book_name).text = bean?.name
        findViewById<TextView>(R.id.tv_book_author).text = bean?.author
        findViewById<TextView>(R.id.tv_book_type).text = bean?.type
        findViewById<TextView>(R.id.tv_book_desc).text = bean?.desc
    }

    override fun initData() {
       CoroutineScope(coroutineContext).launch {
           // Loads the stored chapters on IO first, so the grid fills before the network fetch
           // starts.
           val stored = chapterDao.getById(bean?.id.toString())
           withContext(Dispatchers.Main){
               mChapters.addAll(stored)
               adapter.notifyDataSetChanged()
               val ruleLabelBean: RuleLabelBean? = GsonUtils.fromJson(bookSiteBean?.list_rule, RuleLabelBean::class.java)
               // The fetch starts only when the site's list_rule parses into a RuleLabelBean.
               if (ruleLabelBean != null) mViewModel.getComicsInfo(bookSiteBean?.result_link_prefix,bean!!, ruleLabelBean)
           }
       }
    }

    // Whether the current book's source lists its chapters in reverse order
    private fun isNi(): Boolean {
        val list = ArrayList<String>()
        list.add("www.kuman57.com")
        list.add("www.xianman123.com")
        list.add("www.laimanhua.net")
        list.add("m.bdido.com")
        list.add("m.manhua39.com")
        list.add("www.acgzone.net")
        list.add("www.tuhao456.com")
        list.add("www.mh160.xyz")
        list.add("www.chuixue.net")
        list.add("www.js518.net")
        // Linear match of the book's source against the fixed hosts; a null bean gives false.
        for (i in 0 until list.size) {
            if (bean?.source == list[i]) {
                return true
            }
        }
        return false
    }

    override fun observe() {
        super.observe()
        // Tag 4 routes each new chapter list to onChaptersChanged.
        mViewModel.comicsChapterList.observe(this, TaggedChangeObserver(this, 4))
        mChapters2.observe(this, ComicsObserver.listInstance)
    }

    /**
     * Merges by index. With 10 stored and 12 fetched, stored 0–9 are updated only where title, url
     * or content differ, and fetched 10–11 are inserted with this book's id. Pairing assumes
     * getById returns chapters in display order.
     */
    private fun updateAllOldChapterData(newChapters: List<Chapter>) {
        CoroutineScope(coroutineContext).launch {
            for (i in newChapters.indices) {
                if (mChapters.size > i) {
                    val oldChapter = mChapters.get(i)
                    val newChapter = newChapters[i]
                    if (!oldChapter.title.equals(newChapter.title) ||
                        !oldChapter.url.equals(newChapter.url) ||
                        !oldChapter.content.equals(newChapter.content)) {
                        oldChapter.title = newChapter.title
                        oldChapter.url = newChapter.url
                        oldChapter.content = newChapter.content
                        chapterDao.update(oldChapter)
                    }
                } else {
                    val newChapter = newChapters[i]
                    newChapter.bookId = bean?.id.toString()
                    chapterDao.insert(newChapter)
                }
            }
            // Reloads after the writes so the list reflects what the database now holds.
            val reloaded = ArrayList<Chapter>(chapterDao.getById(bean?.id.toString()))
            // With 12 stored and 10 fetched, rows 10 and 11 are deleted from the database and
            // trimmed from the reloaded list.
            if (reloaded.size > newChapters.size) {
                for (j in newChapters.size until reloaded.size) {
                    chapterDao.delete(reloaded.get(j))
                }
                reloaded.subList(newChapters.size, reloaded.size).clear()
            }
            // Swaps the adapter's list on Main because it is the adapter's backing list.
            withContext(Dispatchers.Main){
                mChapters.clear()
                mChapters.addAll(reloaded)
                adapter.notifyDataSetChanged()
            }
        }
    }
    override fun viewModelClass(): Class<BookViewModel> {
        return BookViewModel::class.java
    }

    override fun getLightMode(): Boolean {
        return true
    }
}
