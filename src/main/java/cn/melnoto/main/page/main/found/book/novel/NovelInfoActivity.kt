/*
 * Shows one book's details and chapter list, and opens the reader either from the saved position
 * or from a tapped chapter. The Book comes in through start and is read back in initView, which
 * also picks the matching site config. initData first shows the chapters stored in the database,
 * then asks the view model for a fresh list using the site's list rule. When that list arrives,
 * updateAllOldChapterData brings the database in line with it by position and replaces the shown
 * list. Database work runs on the IO dispatcher and list changes are made on the main thread.
 */
package cn.melnoto.main.page.main.found.book.novel

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.BookViewModel
import cn.melnoto.main.page.main.found.book.Chapter
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.search.searchmanager.Book
import cn.melnoto.main.page.search.searchmanager.RuleLabelBean
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.BookSiteBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class NovelInfoActivity : BaseVmActivity<BookViewModel>() {

    var bookSiteBean: BookSiteBean? = null

    private var bean: Book? = null

    /**
     * A getter, so every launch that uses it builds a new scope on the IO dispatcher for the
     * chapter DAO calls.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * The adapter is built on this same ArrayList, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    var mChapters: ArrayList<Chapter>

    val chapterDao = BookManager.db.chapterDao()

    val adapter: MyAdapter

    companion object {
        /**
         * The extra key shared by start and initView.
         */
        val KEY_DATA = "data"

        fun start(context: Context, bean: Book) {
            val intent = Intent(context, NovelInfoActivity::class.java)
            intent.putExtra(KEY_DATA, bean)
            context.startActivity(intent)
        }

        /** The fetched chapter list (TaggedChangeObserver tag 7). */
        @JvmStatic
        fun onChaptersLoaded(activity: NovelInfoActivity, list: List<Chapter>?): Unit = with(activity) {
            if (!list.isNullOrEmpty()) {
                updateAllOldChapterData(list)
            }
        }
    }

    /** A chapter tap (ItemClickDispatcher case 2): read from that chapter. */
    fun onChapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position in the adapter is also an index into mChapters because both use the same
        // list; it is saved as the reading history.
        bean?.historyChapterNum = position
        bean?.historyChapterId = mChapters[position].id.toString()
        bean?.lastReadPosition = 0
        ReadNovelActivity.start(mContext!!, bean!!)
    }

    init {
        mChapters = ArrayList()
        adapter = MyAdapter(mChapters)
    }

    override fun getLayoutId(): Int = R.layout.activity_novel_info

    override fun getLightMode(): Boolean {
        return true
    }

    override fun initData() {
        // Reads bean and bookSiteBean, which initView sets, so it relies on initView having run
        // first.
        CoroutineScope(coroutineContext).launch {
            val stored = chapterDao.getById(bean?.id.toString())
            withContext(Dispatchers.Main) {
                mChapters.addAll(stored)
                adapter.notifyDataSetChanged()
                val ruleLabelBean: RuleLabelBean? = GsonUtils.fromJson(
                    bookSiteBean?.list_rule,
                    RuleLabelBean::class.java
                )
                // With no parsed rule, no fresh chapter list is requested and only the stored
                // chapters are shown.
                if (ruleLabelBean != null) {
                    mViewModel.getNovelInfo(
                        bookSiteBean?.result_link_prefix,
                        bean!!,
                        ruleLabelBean
                    )
                }
            }
        }
    }

    override fun initView() {
        // The Book extra put in by start must be present, because the non-null cast throws without
        // it.
        bean = intent.getSerializableExtra(KEY_DATA) as Book
        setHeadBackgroundColor(R.drawable.bg_main_spread)
        setHeadTitleColor(R.color.white)
        setHeadTitle(bean?.name)
        setBackVisible(true)

        val bookSites = AppConfig.getConfigInfo()!!.xs_site_list
        // There is no break, so if several sites have the same host the last one wins; if none
        // match, bookSiteBean stays null.
        for (bookSiteBean in bookSites) {
            if (bookSiteBean.host == bean?.source) {
                this.bookSiteBean = bookSiteBean
            }
        }
        findViewById<TextView>(R.id.btn_read_book).setOnClickListener {

            // Stops the reader from opening before any chapter has been loaded from the database
            // or the network.
            if (mChapters.size == 0) {
                return@setOnClickListener
            }
            ReadNovelActivity.start(mContext!!, bean!!)
        }
        findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        adapter.setOnItemClickListener(ItemClickDispatcher(this, 2))
        GlideUtil.loadImage(
            mContext!!,
            bean?.imgUrl,
            findViewById<ImageView>(R.id.iv_book_img),
            GlideUtil.videoCoverCornerOption
        )
        findViewById<TextView>(R.id.tv_book_name).text = bean?.name
        findViewById<TextView>(R.id.tv_book_author).text = bean?.author
        findViewById<TextView>(R.id.tv_book_type).text = bean?.type
        findViewById<TextView>(R.id.tv_book_desc).text = bean?.desc
    }

    override fun viewModelClass(): Class<BookViewModel> {
        return BookViewModel::class.java
    }

    override fun observe() {
        super.observe()
        // The tag-7 observer routes each new chapter list to onChaptersLoaded.
        mViewModel.novelChapterList.observe(this, TaggedChangeObserver(this, 7))
    }

    // Syncs the stored chapters of the book with the freshly loaded chapter list
    private fun updateAllOldChapterData(newChapters: List<Chapter>) {

        CoroutineScope(coroutineContext).launch {
            for (i in newChapters.indices) {
                val newChapter = newChapters[i]
                // Chapters are matched by index. For example, with 3 stored and 5 new, indices 0
                // to 2 are compared and updated only if title, url or content differ, and indices
                // 3 and 4 are inserted.
                if (mChapters.size > i) {
                    val oldChapter = mChapters[i]
                    if (oldChapter.title != newChapter.title
                        || oldChapter.url != newChapter.url
                        || oldChapter.content != newChapter.content
                    ) {
                        oldChapter.title = newChapter.title
                        oldChapter.url = newChapter.url
                        oldChapter.content = newChapter.content
                        chapterDao.update(oldChapter)
                    }
                } else {

                    // Inserted chapters get this book's id so that getById finds them on the next
                    // read.
                    newChapter.bookId = bean?.id.toString()
                    chapterDao.insert(newChapter)
                }
            }

            // Reads the stored rows again so the list includes the inserts above. With 5 stored
            // and 3 new, the rows at indices 3 and 4 are deleted and dropped from this copy.
            val stored = ArrayList(chapterDao.getById(bean?.id.toString()))
            if (stored.size > newChapters.size) {

                for (i in newChapters.size until stored.size) {
                    chapterDao.delete(stored[i])
                }
                stored.subList(newChapters.size, stored.size).clear()
            }
            // The shown list and the adapter are only changed on the main thread, after all
            // database writes have finished.
            withContext(Dispatchers.Main) {
                mChapters.clear()
                mChapters.addAll(stored)
                adapter.notifyDataSetChanged()
            }
        }
    }


    inner class MyAdapter(list: ArrayList<Chapter>) :
        BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_chapter_novel, list) {
        /**
         * Each row shows the chapter title; its color depends on whether its position equals the
         * book's historyChapterNum, which onChapterItemClick sets.
         */
        override fun convert(helper: BaseViewHolder, item: Chapter?) {
            helper.getView<TextView>(R.id.text).apply {
                // Highlights the last-read chapter using this screen's bean.
                val selected = bean?.historyChapterNum == helper.adapterPosition
                setTextColor(
                    mContext.resources.getColor(
                        if (selected) R.color.main else R.color.text_color
                    )
                )
                text = item?.title
            }
        }

    }
}
