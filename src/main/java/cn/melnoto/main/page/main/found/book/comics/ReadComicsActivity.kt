/*
 * Shows a comic book's chapters as one vertical list of page images and keeps the reader's place
 * and display settings. initView takes the Book from the intent, finds its site rule and wires up
 * the lists, seek bars and buttons; initData then loads the book's chapters from the database and
 * asks BookViewModel for the current chapter's content. Each result comes back through the
 * observer to onChapterContentLoaded, which stores the content on the chapter; setContent then
 * splits it into pages, appends them to imgUrlList (shared with the page adapter) and saves the
 * reading position. Chapter buttons, the chapter list and load-more all change
 * bean.historyChapterNum and request again, and the companion functions take the activity as their
 * first argument so outside listener classes can call them. Brightness, keep-screen-on and title
 * placement are stored as 0/1 values under mh_setting keys and applied in initSetting.
 */
package cn.melnoto.main.page.main.found.book.comics

import cn.talroro.cast.TaggedChangeObserver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.BookViewModel
import cn.melnoto.main.page.main.found.book.Chapter
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.search.searchmanager.Book
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.BookSiteBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The reading position is bean.historyChapterNum, an index into mChapters; every navigation path
 * changes it before requesting content, and setContent reads it back when the result arrives, so
 * it must not change in between.
 */
class ReadComicsActivity :BaseVmActivity<BookViewModel>() {
    /**
     * Each database write and the chapter load launch a fresh CoroutineScope on this IO
     * dispatcher, which is why initData posts its failure toast through runOnUiThread.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    var bookSiteBean:BookSiteBean?=null
    /**
     * Mirrors the stored value under the same key: 0 means follow the system brightness, 1 means
     * use the stored level under mh_setting_ld. It is loaded in initSetting and flipped by
     * toggleSystemBrightness.
     */
    var mh_setting_is_xtld=0;
    companion object{
        val KEY_DATA = "data"

        /** A chapter's content (TaggedChangeObserver tag 6). */
        @JvmStatic
        fun onChapterContentLoaded(activity: ReadComicsActivity, content: String?): Unit = with(activity) {
            // A fixed failure text can arrive in place of content; it only raises a toast and
            // leaves the page list as it is.
            if ("章节内容获取失败" == content) {
                ToastUtil.show("章节内容获取失败")
            } else {
                if (mChapters != null) {
                    try {
                        if (bean != null) {
                            // The content is written into the chapter at the current index and
                            // saved, so that index must still be the requested chapter. A null
                            // content is stored and saved, then content!! throws and the catch
                            // swallows it, as it does an out-of-range index.
                            mChapters[bean.historyChapterNum].content = content
                            saveContent(mChapters[bean.historyChapterNum])
                            setContent(content!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Load-more stays disabled from initView until the first result arrives; both lines
            // run on every result, success or failure, so a pending load-more spinner ends here.
            findViewById<SmartRefreshLayout>(R.id.srl_content).setEnableLoadMore(true)
            findViewById<SmartRefreshLayout>(R.id.srl_content).finishLoadMore()
        }

        @JvmStatic
        fun closeActivity(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            onBackPressed()
        }

        @JvmStatic
        fun previousChapter(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            // At index 0 only a toast is shown. Otherwise the page list is cleared before the
            // request, so setContent later takes its empty-list branch and shows the previous
            // chapter alone from page 1.
            if (bean.historyChapterNum!! <= 0) {
                ToastUtils.showShort("已经到顶了哦！")
            } else {
                bean.historyChapterNum = bean.historyChapterNum!! - 1
                imgUrlList!!.clear()
                baseQuickAdapter.notifyDataSetChanged()
                mViewModel.getChapterContent(mChapters!!.get(bean.historyChapterNum!!),bookSiteBean!!.content_rule)
            }
        }

        @JvmStatic
        fun nextChapter(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            // Unlike previousChapter, the list is kept here, so the next chapter's pages are
            // appended after the current ones and setContent scrolls into them.
            if (bean.historyChapterNum == mChapters!!.size - 1) {
                ToastUtils.showShort("已经到底了哦！")
            } else {
                bean.historyChapterNum = bean.historyChapterNum!! + 1
                mViewModel.getChapterContent(mChapters!!.get(bean.historyChapterNum!!),bookSiteBean!!.content_rule)
            }
        }

        @JvmStatic
        fun showChapterList(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            // Controls are hidden first so only the chapter panel stays open; the refresh lets
            // convert recolor the rows for the current chapter before the list scrolls to it.
            hideControl()
            findViewById<ConstraintLayout>(R.id.cl_chapter).setVisibility(View.VISIBLE)
            chapterAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recycle_chapter).scrollToPosition(bean.historyChapterNum!!)
        }

        @JvmStatic
        fun showSettingPanel(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            hideControl()
            findViewById<LinearLayout>(R.id.cl_setting).setVisibility(View.VISIBLE)
        }

        @JvmStatic
        fun toggleSystemBrightness(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            // Flips and stores the flag, then applies the matching level: the current system value
            // when 0, else the stored level (default 180). The text view is selected while the
            // system level is followed.
            mh_setting_is_xtld=if(mh_setting_is_xtld==0) 1 else 0
            putSpValue(mContext!!, "mh_setting_is_xtld", mh_setting_is_xtld)
            val ldInt = getSpValue(mContext!!, "mh_setting_ld", 180) as Int
            setCurrentScreenBrightness(if (mh_setting_is_xtld == 0) systemBrightness else ldInt )
            findViewById<TextView>(R.id.tv_system_brightness).setSelected(mh_setting_is_xtld==0)
        }

        @JvmStatic
        fun toggleKeepScreenOn(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            // 0 means keep the screen on: the content layout's keepScreenOn holds the screen awake
            // while that view is shown, and the on icon is used; 1 clears both.
            var is_cl=getSpValue(mContext!!, "mh_setting_is_cl", 0) as Int
            is_cl=if(is_cl==0) 1 else 0
            putSpValue(mContext!!, "mh_setting_is_cl", is_cl)
            findViewById<SmartRefreshLayout>(R.id.srl_content).setKeepScreenOn(is_cl == 0)
            findViewById<ImageView>(R.id.setting_img_cl).setImageResource(if (is_cl == 0) R.mipmap.setting_kai else R.mipmap.setting_guan)
        }

        @JvmStatic
        fun toggleInfoTitle(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            // Info 0 shows one title line, chosen by is_bottom (1 picks tv_title, 0 picks title2),
            // and info 1 hides both; toggleInfoBottom and initSetting follow the same rule.
            val is_bottom= getSpValue(mContext!!, "mh_setting_info_is_bottom", 0) as Int
            var info=getSpValue(mContext!!, "mh_setting_info", 0) as Int
            info=if(info==0) 1 else 0

            putSpValue(mContext!!, "mh_setting_info", info)

            if (info == 0) {
                if (is_bottom == 1) {
                    findViewById<TextView>(R.id.tv_title).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.title2).setVisibility(View.GONE)
                }
                else {
                    findViewById<TextView>(R.id.tv_title).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.title2).setVisibility(View.VISIBLE)
                }
            } else {
                findViewById<TextView>(R.id.tv_title).setVisibility(View.GONE)
                findViewById<TextView>(R.id.title2).setVisibility(View.GONE)
            }
            findViewById<ImageView>(R.id.setting_img_info).setImageResource(if (info == 0) R.mipmap.setting_kai else R.mipmap.setting_guan)
            findViewById<SeekBar>(R.id.sb_brightness_progress).setOnSeekBarChangeListener(BrightnessSeekListener(this))
        }

        @JvmStatic
        fun toggleInfoBottom(activity: ReadComicsActivity, view: View): Unit = with(activity) {
            var is_bottom= getSpValue(mContext!!, "mh_setting_info_is_bottom", 0) as Int
            val info=getSpValue(mContext!!, "mh_setting_info", 0) as Int

            is_bottom=if(is_bottom==0) 1 else 0
            putSpValue(mContext!!, "mh_setting_info_is_bottom", is_bottom)
            // While the info line is off, only the stored flag and the icon change; the title
            // views stay hidden until toggleInfoTitle turns info back on.
            if (info == 0) {
                if (is_bottom == 1) {
                    findViewById<TextView>(R.id.tv_title).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.title2).setVisibility(View.GONE)
                }
                else {
                    findViewById<TextView>(R.id.tv_title).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.title2).setVisibility(View.VISIBLE)
                }
            }
            findViewById<ImageView>(R.id.setting_img_info_bottom).setImageResource(if (is_bottom == 0) R.mipmap.setting_kai else R.mipmap.setting_guan)
        }

        @JvmStatic
        fun toggleControlsOnItemClick(activity: ReadComicsActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Unit = with(activity) {
            // A tap on a page closes everything if the top bar or either panel is showing, and
            // otherwise opens the top and bottom bars; the bottom bar alone is not checked here.
            if (findViewById<RelativeLayout>(R.id.rl_back)
                .getVisibility() == View.VISIBLE || findViewById<ConstraintLayout>(R.id.cl_chapter)
                .getVisibility() == View.VISIBLE || findViewById<LinearLayout>(R.id.cl_setting)
                .getVisibility() == View.VISIBLE
            ) {
                hideControl()
            } else {
                showControl()
            }
        }

        @JvmStatic
        fun onChapterItemClick(activity: ReadComicsActivity, adapter: BaseQuickAdapter<*, *>, view: View, positiontochapter: Int): Unit = with(activity) {
            // Tapping the current chapter does nothing. Otherwise the page list is not cleared, so
            // the chosen chapter's pages are appended after those already loaded, as in
            // nextChapter.
            if (bean!!.historyChapterNum != positiontochapter) {
                bean!!.historyChapterNum = positiontochapter
                mViewModel.getChapterContent(mChapters!!.get(bean!!.historyChapterNum!!),bookSiteBean!!.content_rule)
                hideControl()
            }
        }

        /**
         * The Book goes in as an extra under KEY_DATA, and initView reads it back with
         * getSerializableExtra and a cast.
         */
        fun start(context: Context,bean: Book){
            var intent=Intent(context,ReadComicsActivity::class.java)
            intent.putExtra(KEY_DATA,bean)
            context.startActivity(intent)
        }
    }

    /**
     * Replaced in initView by the Book from the intent; its historyChapterNum, historyChapterId,
     * lastReadPosition and chapterTotalNum are the reading state written back through saveBook.
     */
    var bean: Book = Book()
    /**
     * The same list object backs chapterAdapter, so filling it in initData fills the chapter panel
     * without handing the adapter new data.
     */
    var mChapters:ArrayList<Chapter> = ArrayList()
    /**
     * Shared by reference with baseQuickAdapter, so it must be declared before it; setContent
     * appends to it and then notifies the adapter.
     */
    var imgUrlList:ArrayList<CartoonContentBean> = ArrayList()
    val baseQuickAdapter: ReadComicsContentAdapter = ReadComicsContentAdapter(R.layout.item_comics_content, imgUrlList)
    val chapterDao = BookManager.db.chapterDao()
    val bookDao = BookManager.db.bookDao()
    /**
     * Adapter index of the first visible page as last seen by onScrolled; the page seek bar
     * computes its jump target from it.
     */
    private var mLastPosition = 0
    var mRunnable: MyRunnable? = null//广告计时Runnable
    var mHandler=Handler()

    /**
     * Writes the chapter, now holding its content, on the IO dispatcher; the call returns before
     * the write finishes.
     */
    private fun saveContent(chapter: Chapter){
        CoroutineScope(coroutineContext).launch {
            chapterDao.update(chapter)
        }
    }
    private fun setContent(content:String){
        if (TextUtils.isEmpty(content)) {
            LogUtils.e("漫画", "内容地址为null")
            return
        }
        // The size before appending picks the branch below: 0 means a fresh list after opening or
        // previousChapter, anything else means pages are added to a running list.
        val lastSize = imgUrlList.size

        // image urls of a chapter are joined with "jh_jh"
        val sdd=content!!.split("jh_jh")

        // Every page from this call gets the chapter index, title and id that are current now.
        val chapterNum=bean.historyChapterNum
        val chapter = mChapters!![bean.historyChapterNum]
        val numPage = sdd.size
        val title = chapter.title
        val url = chapter.id.toString()



        // Pages are numbered from 1: content with three parts gives beans with page 1, 2 and 3,
        // each with numPage 3.
        for (i in sdd.indices) {
            imgUrlList!!.add(
                CartoonContentBean(
                    sdd[i],
                    title,
                    url,
                    i + 1,
                    numPage,
                    chapterNum
                )
            )
        }
        // Fresh list: with three pages both titles read "title   1/3", the page seek bar gets max
        // 3, and the view jumps to the first page.
        if (lastSize == 0) {
            findViewById<TextView>(R.id.tv_title).setText(title + "   " + 1 + "/" + sdd.size)
            findViewById<TextView>(R.id.title2).setText(title + "   " + 1 + "/" + sdd.size)
            findViewById<SeekBar>(R.id.sb_read_chapter_progress).setMax(numPage)
            baseQuickAdapter.notifyDataSetChanged()
            if (numPage > 0) {
                findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(0)
            }
        } else {
            // Running list: with 10 pages shown and 3 added, items 10 to 12 are inserted and the
            // view jumps to index 11, the new chapter's second page, but only if that index
            // exists.
            baseQuickAdapter.notifyItemRangeInserted(lastSize, sdd.size)
            if (lastSize + 1 < imgUrlList!!.size) {
                findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(lastSize + 1)
            }
        }
        // The position is reset to the start of the chapter just loaded and its page count is
        // stored, then the book row is written in the background.
        bean.historyChapterId = mChapters!![bean.historyChapterNum].id.toString()
        bean.lastReadPosition = 0
        bean.chapterTotalNum = sdd.size
        saveBook()
    }

    private fun saveBook() {
        CoroutineScope(coroutineContext).launch {
            bookDao.update(bean)
        }
    }



    override fun getLightMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_read_comics
    }

    override fun initView() {
        bean = intent.getSerializableExtra(KEY_DATA) as Book

        // The site whose host equals the book's source supplies content_rule for every content
        // request. If several match, the last one wins; if none match, bookSiteBean stays null and
        // initData shows the failure toast instead of loading.
        for(bean1 in AppConfig.getConfigInfo()!!.mh_site_list){
            val host = bean1.host
            if (host == bean.source) {
                bookSiteBean=bean1
            }
        }
        // Pull-to-refresh is always off; load-more stays off until onChapterContentLoaded turns it
        // on after the first result.
        findViewById<SmartRefreshLayout>(R.id.srl_content)!!.setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener {
            // Pulling past the end loads the following chapter. At the last index only a toast is
            // shown and the spinner is closed at once, since no result will come to close it.
            if (bean.historyChapterNum == mChapters!!.size - 1) {
                ToastUtil.show("已经到底了")
                findViewById<SmartRefreshLayout>(R.id.srl_content).finishLoadMore()
            } else {
                if (mChapters != null && mChapters!!.size > 0) {
                    bean.historyChapterNum = bean.historyChapterNum + 1
                    mViewModel.getChapterContent(mChapters!!.get(bean.historyChapterNum!!),bookSiteBean!!.content_rule)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_content).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_content).adapter = baseQuickAdapter
        findViewById<RecyclerView>(R.id.rv_content).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPosition = mLayoutManager.findFirstVisibleItemPosition()
                // Work happens only when the first visible item changes. Crossing into another
                // chapter's pages switches the seek bar's max to that chapter's page count.
                if (firstPosition >= 0 && firstPosition != mLastPosition) {
                    val cartoonContentBean = baseQuickAdapter.getItem(firstPosition)
                    if (cartoonContentBean == null) return
                    findViewById<TextView>(R.id.tv_title).setText(cartoonContentBean.title + "   " + cartoonContentBean.page + "/" + cartoonContentBean.numPage)
                    findViewById<TextView>(R.id.title2).setText(cartoonContentBean.title + "   " + cartoonContentBean.page + "/" + cartoonContentBean.numPage)
                    mLastPosition = firstPosition
                    findViewById<SeekBar>(R.id.sb_read_chapter_progress).setMax(cartoonContentBean.numPage!!)
                    findViewById<SeekBar>(R.id.sb_read_chapter_progress).setProgress(cartoonContentBean.page!!)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideControl()
                }
            }

        })
        findViewById<SeekBar>(R.id.sb_read_chapter_progress)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Jumps within the chapter of the first visible page, to its index minus its
                    // page number plus the chosen progress: with page 3 at index 12 and progress
                    // 7, the target is 12 - 3 + 7 = 16, page 7 of that chapter.
                    if (fromUser && mLastPosition < imgUrlList.size) {
                        val cartoonContentBean = imgUrlList!![mLastPosition]
                        findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(
                            mLastPosition - cartoonContentBean.page!! + progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            }
            )
        // Each listener gets this activity and a code; the content list uses 1 and the chapter
        // list 0, and the controls in initSettingOnClick use 0 to 8, one per view.
        baseQuickAdapter.setOnItemClickListener(ReadComicsItemClickListener(this, 1))

        initSettingOnClick()
        initSetting()
        initAdapterChapter()
        initRunnable()
    }

    private fun initSettingOnClick() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener(ReadComicsClickListener(this, 0))
        findViewById<TextView>(R.id.tv_last_chapter).setOnClickListener(ReadComicsClickListener(this, 1))
        findViewById<TextView>(R.id.tv_next_chapter).setOnClickListener(ReadComicsClickListener(this, 2))
        findViewById<LinearLayout>(R.id.ll_chapter_list).setOnClickListener(ReadComicsClickListener(this, 3))
        findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(ReadComicsClickListener(this, 4))
        findViewById<TextView>(R.id.tv_system_brightness).setOnClickListener(ReadComicsClickListener(this, 5))

        findViewById<ImageView>(R.id.setting_img_cl).setOnClickListener(ReadComicsClickListener(this, 6))

        findViewById<ImageView>(R.id.setting_img_info).setOnClickListener(ReadComicsClickListener(this, 7))

        findViewById<ImageView>(R.id.setting_img_info_bottom).setOnClickListener(ReadComicsClickListener(this, 8))
    }


    private fun initSetting() {
        // Reads all five stored settings with their defaults and applies them once at start; each
        // toggle later changes one of them and repeats its part of this.
        mh_setting_is_xtld = getSpValue(mContext!!, "mh_setting_is_xtld", 0) as Int
        val ldInt = getSpValue(mContext!!, "mh_setting_ld", 180) as Int
        val is_cl = getSpValue(mContext!!, "mh_setting_is_cl", 0) as Int
        val info = getSpValue(mContext!!, "mh_setting_info", 0) as Int
        val is_bottom = getSpValue(mContext!!, "mh_setting_info_is_bottom", 0) as Int
        findViewById<TextView>(R.id.tv_system_brightness).setSelected(mh_setting_is_xtld == 0)
        findViewById<SeekBar>(R.id.sb_brightness_progress).setProgress(ldInt)
        findViewById<SeekBar>(R.id.sb_brightness_progress).setOnSeekBarChangeListener(BrightnessSeekListener(this))
        setCurrentScreenBrightness(if (mh_setting_is_xtld == 0) systemBrightness else ldInt)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setKeepScreenOn(is_cl == 0)
        // With info 1, neither title view is touched, so the layout's own visibility stands.
        if (info == 0) {
            val tv_title: TextView = findViewById<TextView>(R.id.tv_title)
            if (is_bottom == 1) {
                tv_title.setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.title2).setVisibility(View.GONE)
            } else {
                tv_title.setVisibility(View.GONE)
                findViewById<TextView>(R.id.title2).setVisibility(View.VISIBLE)
            }
        }

        findViewById<ImageView>(R.id.setting_img_cl).setImageResource(if (is_cl == 0) R.mipmap.setting_kai else R.mipmap.setting_guan)
        findViewById<ImageView>(R.id.setting_img_info).setImageResource(if (info == 0) R.mipmap.setting_kai else R.mipmap.setting_guan)
        findViewById<ImageView>(R.id.setting_img_info_bottom).setImageResource(if (is_bottom == 0) R.mipmap.setting_kai else R.mipmap.setting_guan)
    }

    private fun initAdapterChapter() {
        findViewById<RecyclerView>(R.id.recycle_chapter).layoutManager = LinearLayoutManager(mContext)
        chapterAdapter.setOnItemClickListener(ReadComicsItemClickListener(this, 0))
        findViewById<RecyclerView>(R.id.recycle_chapter).setAdapter(chapterAdapter)
    }

    val mLayoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
    /**
     * Backed by mChapters. The current chapter's row gets one text color and all others another,
     * by adapter position against historyChapterNum, so the adapter must be refreshed after that
     * index changes.
     */
    val chapterAdapter = object: BaseQuickAdapter<Chapter,BaseViewHolder>(R.layout.item_cartoon_chapter,mChapters) {
        override fun convert(helper: BaseViewHolder, item: Chapter) {
            helper.setText(R.id.text, item.title)
            (helper.getView<View>(R.id.text) as TextView).setTextColor(if (helper.adapterPosition == bean!!.historyChapterNum) -0xbe961f else -0x1)
        }

    }

    fun initRunnable() {
        val adConfig = AppConfig.getAdData(12)
        if (adConfig != null) {
            // The timer runs only for ad entry 12 with status 1 and a non-zero seconds value; 5
            // seconds, for example, posts MyRunnable after 5000 ms.
            if (adConfig.status == 1 && adConfig.seconds != 0) {
                mRunnable = MyRunnable(this)
                mHandler.postDelayed(mRunnable!!, (adConfig.seconds!! * 1000).toLong())
            }
        }
    }

    override fun initData() {
        CoroutineScope(coroutineContext).launch {
            // Runs on the IO dispatcher: chapters for this book id are added to the shared list,
            // and the saved chapter index is checked against it before the first request.
            mChapters!!.addAll(chapterDao.getById(bean.id.toString()))

            if (bean.historyChapterNum in mChapters.indices && bookSiteBean != null) {
                mViewModel.getChapterContent(mChapters!!.get(bean.historyChapterNum!!),bookSiteBean!!.content_rule)
            } else {
                runOnUiThread { ToastUtil.show("章节内容获取失败") }
            }
        }
    }


    override fun observe() {
        super.observe()
        // Each posted content string reaches onChapterContentLoaded through this observer while
        // the activity is at least started.
        mViewModel.comicsChapterContent.observe(this, TaggedChangeObserver(this, 6))
    }



    override fun viewModelClass(): Class<BookViewModel> {
        return BookViewModel::class.java
    }

    private fun hideControl() {
        // Each view is hidden only if visible, closing both bars and both panels; showControl
        // opens only the two bars.
        if (findViewById<LinearLayout>(R.id.ll_bottom_view).getVisibility() == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_bottom_view).setVisibility(View.GONE)
        }
        if (findViewById<RelativeLayout>(R.id.rl_back).getVisibility() == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rl_back).setVisibility(View.GONE)
        }
        if (findViewById<ConstraintLayout>(R.id.cl_chapter).getVisibility() == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.cl_chapter).setVisibility(View.GONE)
        }
        if (findViewById<LinearLayout>(R.id.cl_setting).getVisibility() == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.cl_setting).setVisibility(View.GONE)
        }
    }

    private fun showControl() {
        findViewById<LinearLayout>(R.id.ll_bottom_view).setVisibility(View.VISIBLE)
        findViewById<RelativeLayout>(R.id.rl_back).setVisibility(View.VISIBLE)
    }

    private val systemBrightness: Int
        private get() {
            // Falls back to 0 when the setting cannot be read.
            var systemBrightness = 0
            try {
                systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            return systemBrightness
        }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending ad post keeps it from firing after the activity is gone.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable!!)
        }
    }

    fun setCurrentScreenBrightness(aimBrightness: Int) {
        val attributes = window.attributes
        // Window brightness takes 0 to 1, so a 0 to 255 level is scaled: 51 becomes 0.2.
        attributes.screenBrightness = aimBrightness / 255f
        window.attributes = attributes
    }

    fun showAd() {
        // Removes any still-pending post of mRunnable from mHandler.
        mHandler.removeCallbacks(mRunnable!!)
    }

    /**
     * Runs on mHandler after the ad delay and hands showAd to the main looper; it holds the
     * activity until it runs or is removed.
     */
    class MyRunnable(var readComicsActivity: ReadComicsActivity) : Runnable {
        override fun run() {
            Handler(Looper.getMainLooper()).post { readComicsActivity.showAd() }
        }
    }
}
