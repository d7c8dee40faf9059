/*
 * Shows a novel as scrolling chapter text, with a chapter drawer and a panel of reading settings.
 * initView reads the Book from the intent, finds its site entry and wires the views, and initData
 * then loads the book's chapters from the local database and requests the saved chapter, so
 * initData relies on bean and bookSiteBean already being set. Every navigation path moves
 * bean.historyChapterNum and asks BookViewModel for that chapter's content. onChapterContentLoaded
 * appends the loaded chapter to adapterList and writes the book and chapter back. Each settings
 * change goes into mSetting and is saved through AppConfig.saveSetting at once.
 */
package cn.melnoto.main.page.main.found.book.novel

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.BookViewModel
import cn.melnoto.main.page.main.found.book.Chapter
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.main.found.book.comics.ReadComicsActivity
import cn.melnoto.main.page.search.searchmanager.Book

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.BookSiteBean
import com.welvovel.base.bean.ReadStyle
import com.welvovel.base.bean.Setting
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil

import kotlinx.android.synthetic.main.activity_read_novel.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class ReadNovelActivity : BaseVmActivity<BookViewModel>() {
    /**
     * Book being read; its historyChapterNum is the current chapter index into mChapters and is
     * shared by every navigation handler and by onChapterContentLoaded.
     */
    var bean = Book()
    /**
     * Chapters in database order, filled once by initData; chapter indexes everywhere in this
     * class refer to this list.
     */
    var mChapters = arrayListOf<Chapter>()
    /**
     * Reversed copy of mChapters shown in the drawer when curSortflag is 1, so adapter position p
     * maps to chapter mChapters.size - 1 - p.
     */
    var mInvertedOrderChapters = arrayListOf<Chapter>()
    /**
     * Chapters currently on screen: load-more and next-chapter append to it, while jumps (seek
     * bar, previous chapter, drawer pick) clear it first so only the new chapter shows.
     */
    var adapterList = arrayListOf<Chapter>()
    val baseQuickAdapter = ReadNovelContentAdapter(
        R.layout.listview_chapter_content_item,
        adapterList
    )
    /**
     * Starts on mChapters but gets its data replaced by initChapterTitleList whenever the drawer
     * opens or the sort order flips.
     */
    val mChapterTitleAdapter = ChapterTitleAdapter(R.layout.listview_chapter_title_item, mChapters)
    val chapterDao = BookManager.db.chapterDao()
    val bookDao = BookManager.db.bookDao()

    val mLayoutManager = MyLinearLayoutManager(mContext)
    var mHandler = Handler()
    /**
     * Pending delayed task posted by initRunnable; stays null when the ad data disables it, and
     * showAd and onDestroy both remove it from mHandler.
     */
    var mRunnable: MyRunnable? = null
    var mSetting = Setting()
    /**
     * Site entry whose host matches bean.source; its content_rule goes with every content request
     * and it stays null when no site matches.
     */
    var bookSiteBean: BookSiteBean? = null
    /**
     * Style icon currently marked selected, so the next style pick can clear it and a repeat tap
     * on it is ignored.
     */
    var ivLastSelectd: ImageView? = null
    /**
     * Drawer sort order: 0 lists chapters in book order, 1 in reverse.
     */
    var curSortflag = 0

    // Database work runs on the IO dispatcher
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun getLayoutId() = R.layout.activity_read_novel

    override fun getLightMode() = true

    /**
     * Reads chapters for bean.id, so initView must already have read the book from the intent.
     */
    override fun initData() {
        // The query runs on the IO dispatcher and the results are applied on the main thread.
        CoroutineScope(coroutineContext).launch {
            val chapters = chapterDao.getById(bean.id.toString())
            withContext(Dispatchers.Main) {
                mChapters.addAll(chapters)
                if (mChapters != null && bookSiteBean != null) {
                    // The trailing true is passed only on this first request; later requests leave
                    // it out.
                    mViewModel.getChapterContentNovel(
                        mChapters[bean.historyChapterNum],
                        bookSiteBean!!.content_rule,
                        true
                    )
                    mViewModel.autoScroll()

                    // The reversed copy is built once, after mChapters is filled, so it covers the
                    // same chapters.
                    mInvertedOrderChapters.addAll(mChapters)
                    mInvertedOrderChapters.reverse()

                    // The max is the last chapter index, so every progress value has a chapter
                    // behind it.
                    sb_read_chapter_progress.max = mChapters.size - 1
                    // Example: a book of 120 chapters gives a seek bar range of 0 to 119, and a
                    // saved index of 37 places the thumb at 37.
                    sb_read_chapter_progress.progress = bean.historyChapterNum
                } else ToastUtil.show("章节内容获取失败")
            }
        }
    }

    fun initRunnable() {
        // The task runs only when ad data exists, its status is 1 and its seconds are non-zero;
        // otherwise mRunnable stays null.
        val adData = AppConfig.getAdData(11)
        if (null == adData || adData.status != 1 || adData.seconds == 0)
            return
        mRunnable = MyRunnable(this)
        // Seconds become milliseconds: a value of 5 posts the task 5000 ms later.
        mHandler.postDelayed(mRunnable!!, (adData.seconds * 1000).toLong())
    }

    fun initSetting() {
        ll_title_back.setOnClickListener(ReadNovelClickListener(this, 0))
        sb_read_chapter_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The chapter is chosen on release, not while dragging. An index error is caught
            // below.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The released thumb position is taken as the chapter index, because the seek bar
                // range matches mChapters indexes.
                bean.historyChapterNum = seekBar!!.progress
                adapterList.clear()
                try {
                    if (mChapters != null) {
                        mViewModel.getChapterContentNovel(
                            mChapters[bean.historyChapterNum],
                            bookSiteBean!!.content_rule
                        )
                    }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        })
        tv_last_chapter.setOnClickListener(ReadNovelClickListener(this, 7))
        tv_next_chapter.setOnClickListener(ReadNovelClickListener(this, 8))
        ll_chapter_list.setOnClickListener(ReadNovelClickListener(this, 9))
        tv_chapter_sort.setOnClickListener(ReadNovelClickListener(this, 10))
        if (mSetting.dayStyle) {
            iv_night_and_day.setImageResource(R.mipmap.z4)
            tv_night_and_day.setText("日间")
        } else {
            iv_night_and_day.setImageResource(R.mipmap.ao)
            tv_night_and_day.setText("夜间")
        }
        ll_night_and_day.setOnClickListener(ReadNovelClickListener(this, 11))
        ll_setting.setOnClickListener(ReadNovelClickListener(this, 12))
        sb_brightness_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags change brightness; a drag leaves system-follow mode, clears that
                // button and saves the new progress.
                if (fromUser) {
                    BrightUtil.setBrightness(this@ReadNovelActivity, BrightUtil.progressToBright(progress))
                    tv_system_brightness.isSelected = false
                    mSetting.brightProgress = progress
                    mSetting.brightFollowSystem = false
                    AppConfig.saveSetting(mSetting)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        tv_system_brightness.setOnClickListener(ReadNovelClickListener(this, 13))
        tv_text_size.setText(mSetting.readWordSize.toString())
        tv_reduce_text_size.setOnClickListener(ReadNovelClickListener(this, 14))
        tv_increase_text_size.setOnClickListener(ReadNovelClickListener(this, 15))
        // Marks the saved style's icon as selected; an unknown style leaves no icon marked and
        // ivLastSelectd null.
        when (mSetting.readStyle) {
            ReadStyle.common -> {
                iv_common_style.isSelected = true
                ivLastSelectd = iv_common_style
            }
            ReadStyle.leather -> {
                iv_leather_style.isSelected = true
                ivLastSelectd = iv_leather_style
            }
            ReadStyle.protectedEye -> {
                iv_protect_eye_style.isSelected = true
                ivLastSelectd = iv_protect_eye_style
            }
            ReadStyle.breen -> {
                iv_breen_style.isSelected = true
                ivLastSelectd = iv_breen_style
            }
            ReadStyle.blueDeep -> {
                iv_blue_deep_style.isSelected = true
                ivLastSelectd = iv_blue_deep_style
            }
            else -> {
            }
        }
        iv_common_style.setOnClickListener(ReadNovelClickListener(this, 1))
        iv_leather_style.setOnClickListener(ReadNovelClickListener(this, 2))
        iv_protect_eye_style.setOnClickListener(ReadNovelClickListener(this, 3))
        iv_breen_style.setOnClickListener(ReadNovelClickListener(this, 4))
        iv_blue_deep_style.setOnClickListener(ReadNovelClickListener(this, 5))
        tv_auto_scroll.setOnClickListener(ReadNovelClickListener(this, 6))
        // The seek bar runs opposite to the saved speed value: a saved speed of 30 shows progress
        // 70.
        sb_auto_scroll_progress.progress = 100 - mSetting.autoScrollSpeed
        sb_auto_scroll_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Saves on every progress change, including the one caused by setting the initial
                // progress above.
                mSetting.autoScrollSpeed = 100 - progress
                AppConfig.saveSetting(mSetting)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        initSettingUi()
    }

    /**
     * A dayStyle of false paints the style's background from readBgColor; true uses the fixed
     * night background.
     */
    fun initSettingUi() {
        if (!mSetting.dayStyle) {
            dl_read_activity.setBackgroundResource(mSetting.readBgColor)
        } else {
            dl_read_activity.setBackgroundResource(R.color.sys_night_bg)
        }
    }

    override fun initView() {
        // Settings must be initialised before the book setting bean is read, and the non-null
        // assertion requires that bean to exist.
        AppConfig.initSetting()
        mSetting = AppConfig.getBookSettingBean()!!
        // The book extra is required: a missing or differently typed extra makes the cast throw.
        bean = intent.getSerializableExtra(ReadComicsActivity.KEY_DATA) as Book
        val siteList = AppConfig.configInfo!!.xs_site_list
        // Every site is checked, so when more than one host matches bean.source the last one wins.
        for (siteBean in siteList) {
            if (siteBean.host == this.bean.source) {
                this.bookSiteBean = siteBean
            }
        }

        srl_content.setEnableRefresh(false)
        // Load-more appends the next chapter below the ones already shown, so reading continues in
        // one scrolling list.
        srl_content.setOnLoadMoreListener { refreshLayout ->
            srl_content.finishLoadMore()
            // The spinner is finished first, so it stops even when the last chapter is already
            // reached and nothing loads.
            if (this.bean.historyChapterNum == mChapters.size - 1) {
                ToastUtils.showShort("已经到底了哦！")
                return@setOnLoadMoreListener
            }
            if (mChapters != null && mChapters.size > 0) {
                this.bean.historyChapterNum += 1
                mViewModel.getChapterContentNovel(
                    mChapters[this.bean.historyChapterNum],
                    bookSiteBean!!.content_rule
                )
            }
        }
        rv_content.layoutManager = mLayoutManager
        rv_content.adapter = baseQuickAdapter
        lv_chapter_list.layoutManager = LinearLayoutManager(mContext)
        lv_chapter_list.adapter = mChapterTitleAdapter
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any drag of the text hides the settings panel.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    rl_setting1.visibility = View.GONE
                }
            }
        })
        baseQuickAdapter.setOnItemClickListener(ReadNovelItemClickListener(this, 0))
        mChapterTitleAdapter.setOnItemClickListener(ReadNovelItemClickListener(this, 1))
        // Initial refresh of the content list before any chapter has loaded.
        baseQuickAdapter.notifyDataSetChanged()
        initSetting()
        initRunnable()
    }

    /**
     * The registered observers are the path by which loaded chapter content and UI signals from
     * the view model come back to this activity.
     */
    override fun observe() {
        super.observe()
        mViewModel.novelChapterContent.observe(this, ReadNovelObserver(this, 0))
        mViewModel.notifyUi.observe(this, ReadNovelObserver(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the task keeps it from firing after the activity is gone; nothing is posted
        // when ad data disabled it.
        if (null != mRunnable)
            mHandler.removeCallbacks(mRunnable!!)
    }

    override fun viewModelClass() = BookViewModel::class.java

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Flags are reapplied on every focus change, so the bars stay hidden after the window
        // regains focus.
        window.decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
    }

    /**
     * changeStyle runs before the save so the stored setting carries the new colours together with
     * the new style, and the adapter refresh and initSettingUi then redraw text and background.
     */
    fun selectedStyle(curSelected: ImageView, readStyle: ReadStyle) {
        changeStyle(readStyle)
        ivLastSelectd?.isSelected = false
        ivLastSelectd = curSelected
        curSelected.isSelected = true
        mSetting.readStyle = readStyle
        AppConfig.saveSetting(mSetting)
        baseQuickAdapter.notifyDataSetChanged()
        initSettingUi()
    }

    /**
     * Maps a style to its background and text resources; the leather background is a drawable
     * rather than a colour, which works because it is only used with setBackgroundResource.
     */
    private fun changeStyle(readStyle: ReadStyle) {
        val readBgColor: Int
        val readWordColor: Int
        when (readStyle) {
            ReadStyle.common -> {
                readBgColor = R.color.sys_common_bg
                readWordColor = R.color.sys_common_word
            }
            ReadStyle.leather -> {
                readBgColor = R.mipmap.theme_leather_bg
                readWordColor = R.color.sys_leather_word
            }
            ReadStyle.protectedEye -> {
                readBgColor = R.color.sys_protect_eye_bg
                readWordColor = R.color.sys_protect_eye_word
            }
            ReadStyle.breen -> {
                readBgColor = R.color.sys_breen_bg
                readWordColor = R.color.sys_breen_word
            }
            ReadStyle.blueDeep -> {
                readBgColor = R.color.sys_blue_deep_bg
                readWordColor = R.color.sys_blue_deep_word
            }
            else -> return
        }
        mSetting.readBgColor = readBgColor
        mSetting.readWordColor = readWordColor
    }

    /**
     * Rebuilds the drawer for the current sort order and scrolls it to the current chapter.
     */
    private fun initChapterTitleList() {
        // Header colours follow the current reading style, or use fixed night colours at night (dayStyle true).
        if (!mSetting.dayStyle) {
            tv_book_list.setTextColor(resources.getColor(mSetting.readWordColor))
            tv_chapter_sort.setTextColor(resources.getColor(mSetting.readWordColor))
        } else {
            tv_book_list.setTextColor(resources.getColor(R.color.sys_night_word))
            tv_chapter_sort.setTextColor(resources.getColor(R.color.sys_night_word))
        }
        if (!mSetting.dayStyle) {
            ll_chapter_list_view.setBackgroundResource(mSetting.readBgColor)
        } else {
            ll_chapter_list_view.setBackgroundResource(R.color.sys_night_bg)
        }
        val newData: ArrayList<Chapter>
        if (curSortflag == 0) {
            mChapterTitleAdapter.curChapterPosition = bean.historyChapterNum
            newData = mChapters
        } else {
            // Example: with 120 chapters and chapter 5 open, the reversed list highlights position
            // 114.
            mChapterTitleAdapter.curChapterPosition = mChapters.size - 1 - bean.historyChapterNum
            newData = mInvertedOrderChapters
        }
        mChapterTitleAdapter.setNewData(newData)
        lv_chapter_list.scrollToPosition(mChapterTitleAdapter.curChapterPosition)
    }

    /**
     * Both save methods launch their database write on the IO dispatcher and return without
     * waiting for it.
     */
    private fun saveBook() {
        CoroutineScope(coroutineContext).launch {
            bookDao.update(bean)
        }
    }

    private fun saveContent(chapter: Chapter) {
        CoroutineScope(coroutineContext).launch {
            chapterDao.update(chapter)
        }
    }

    /**
     * Only removes pending posts of mRunnable from mHandler; it requires mRunnable to be non-null.
     */
    fun showAd() {
        mHandler.removeCallbacks(mRunnable!!)
    }

    /**
     * Posts showAd to the main looper when the delayed task fires.
     */
    class MyRunnable(var readComicsActivity: ReadNovelActivity) : Runnable {
        override fun run() {
            Handler(Looper.getMainLooper()).post {
                readComicsActivity.showAd()
            }
        }
    }

    companion object {
        /**
         * Intent key under which start puts the Book.
         */
        val KEY_DATA = "data"

        @JvmStatic
        fun onBackClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // Back first closes the lower settings view when it is open, and only otherwise leaves
            // the screen.
            if (ll_bottom_view2.visibility == View.VISIBLE)
                ll_bottom_view2.visibility = View.GONE
            else {
                onBackPressed()
            }
        }

        @JvmStatic
        fun onCommonStyleClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // A tap on the style already selected does nothing; the same check guards the four
            // handlers below.
            if (view != ivLastSelectd)
                selectedStyle(view as ImageView, ReadStyle.common)
        }

        @JvmStatic
        fun onLeatherStyleClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            if (view != ivLastSelectd)
                selectedStyle(view as ImageView, ReadStyle.leather)
        }

        @JvmStatic
        fun onProtectEyeStyleClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            if (view != ivLastSelectd)
                selectedStyle(view as ImageView, ReadStyle.protectedEye)
        }

        @JvmStatic
        fun onBreenStyleClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            if (view != ivLastSelectd)
                selectedStyle(view as ImageView, ReadStyle.breen)
        }

        @JvmStatic
        fun onBlueDeepStyleClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            if (view != ivLastSelectd)
                selectedStyle(view as ImageView, ReadStyle.blueDeep)
        }

        @JvmStatic
        fun onAutoScrollClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // Toggles auto scroll; autoScroll is only called when it turns on, and turning it off
            // just clears the flag.
            mViewModel.autoScrollOpening = !mViewModel.autoScrollOpening
            tv_auto_scroll.isSelected = mViewModel.autoScrollOpening
            if (mViewModel.autoScrollOpening) mViewModel.autoScroll()
        }

        @JvmStatic
        fun onLastChapterClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // Index 0 is the first chapter, so moving back stops there with a toast.
            if (bean.historyChapterNum <= 0) {
                ToastUtils.showShort("已经到顶了哦！")
            } else {
                bean.historyChapterNum -= 1
                adapterList.clear()
                mViewModel.getChapterContentNovel(
                    mChapters[bean.historyChapterNum],
                    bookSiteBean!!.content_rule
                )
            }
        }

        @JvmStatic
        fun onNextChapterClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // Reaching the last index shows a toast; otherwise the next chapter is appended
            // without clearing adapterList, unlike the previous-chapter path.
            if (bean.historyChapterNum == mChapters.size - 1) {
                ToastUtils.showShort("已经到底了哦！")
            } else {
                bean.historyChapterNum += 1
                mViewModel.getChapterContentNovel(
                    mChapters[bean.historyChapterNum],
                    bookSiteBean!!.content_rule
                )
            }
        }

        @JvmStatic
        fun onChapterListClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // The drawer list is rebuilt before opening so it shows the current sort order and
            // highlights the current chapter.
            initChapterTitleList()
            dl_read_activity.openDrawer(GravityCompat.START)
            rl_setting1.visibility = View.GONE
        }

        @JvmStatic
        fun onChapterSortClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // Flips between 0 and 1, then rebuilds the list in the new order.
            curSortflag = if (curSortflag == 0) 1 else 0
            initChapterTitleList()
        }

        @JvmStatic
        fun onDayNightClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // The new dayStyle is saved, the content adapter is refreshed and initSettingUi
            // repaints the background.
            mSetting.dayStyle = !mSetting.dayStyle
            if (mSetting.dayStyle) {
                iv_night_and_day.setImageResource(R.mipmap.z4)
                tv_night_and_day.setText("日间")
            } else {
                iv_night_and_day.setImageResource(R.mipmap.ao)
                tv_night_and_day.setText("夜间")
            }
            AppConfig.saveSetting(mSetting)
            baseQuickAdapter.notifyDataSetChanged()
            initSettingUi()
        }

        @JvmStatic
        fun onShowBottomViewClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            ll_bottom_view2.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onSystemBrightnessClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            tv_system_brightness.isSelected = !tv_system_brightness.isSelected
            if (tv_system_brightness.isSelected) {
                // Selecting the button follows system brightness; deselecting it restores the last
                // saved slider brightness.
                BrightUtil.followSystemBright(this)
                mSetting.brightFollowSystem = true
            } else {
                BrightUtil.setBrightness(this, BrightUtil.progressToBright(mSetting.brightProgress))
                mSetting.brightFollowSystem = false
            }
            AppConfig.saveSetting(mSetting)
        }

        @JvmStatic
        fun onReduceTextSizeClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            // Text size stays within 1 to 40: a decrease from 1 or an increase from 40 is ignored.
            if (mSetting.readWordSize > 1) {
                mSetting.readWordSize -= 1
                AppConfig.saveSetting(mSetting)
                tv_text_size.setText(mSetting.readWordSize.toString())
                baseQuickAdapter.notifyDataSetChanged()
            }
        }

        @JvmStatic
        fun onIncreaseTextSizeClick(activity: ReadNovelActivity, view: View): Unit = with(activity) {
            if (mSetting.readWordSize < 40) {
                mSetting.readWordSize += 1
                AppConfig.saveSetting(mSetting)
                tv_text_size.setText(mSetting.readWordSize.toString())
                baseQuickAdapter.notifyDataSetChanged()
            }
        }

        @JvmStatic
        fun onContentItemClick(activity: ReadNovelActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Unit = with(activity) {
            // Any tap on the text stops auto scroll, then toggles the settings panel; showing the
            // panel also hides the lower settings view.
            mViewModel.autoScrollOpening = false
            tv_auto_scroll.isSelected = false
            if (rl_setting1.visibility == View.GONE) {
                ll_bottom_view2.visibility = View.GONE
                rl_setting1.visibility = View.VISIBLE
            } else {
                rl_setting1.visibility = View.GONE
            }
        }

        @JvmStatic
        fun onChapterItemClick(activity: ReadNovelActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Unit = with(activity) {
            // The tapped item is looked up in the adapter's current data, which may be the
            // reversed list.
            val chapter = adapter.data[position] as Chapter
            // Reopening the chapter already shown does nothing and leaves the drawer open.
            if (bean.historyChapterNum == chapter.number) {
                return@with
            }
            dl_read_activity.closeDrawer(GravityCompat.START)
            // chapter.number is used as the index into mChapters and the seek bar, so it must
            // equal the chapter's position in book order.
            bean.historyChapterNum = chapter.number
            sb_read_chapter_progress.progress = bean.historyChapterNum
            adapterList.clear()
            mViewModel.getChapterContentNovel(
                mChapters[bean.historyChapterNum],
                bookSiteBean!!.content_rule
            )
            // The highlight is stored as the adapter position, which in reversed order differs
            // from chapter.number.
            mChapterTitleAdapter.curChapterPosition = position
        }

        @JvmStatic
        fun onChapterContentLoaded(activity: ReadNovelActivity, content: String?): Unit = with(activity) {
            // The view model reports failure as content equal to this same message, so that case
            // only shows the toast and changes no state.
            if (content.equals("章节内容获取失败")) {
                ToastUtil.show("章节内容获取失败")
                return@with
            }
            if (mChapters != null) {
                try {
                    if (bean != null) {
                        // The loaded text is stored on the chapter at the current index, the
                        // chapter the last request targeted.
                        val chapter = mChapters[bean.historyChapterNum]
                        chapter.content = content
                        adapterList.add(mChapters[bean.historyChapterNum])
                        // A single item means the list was just cleared for a jump, so the view
                        // returns to the top of the new chapter.
                        if (adapterList.size == 1) {
                            rv_content.scrollToPosition(0)
                        }
                        // The book is saved with its new historyChapterNum, and the chapter with
                        // its loaded content.
                        saveBook()
                        saveContent(mChapters[bean.historyChapterNum])
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun onAutoScrollStateChanged(activity: ReadNovelActivity, scrolling: Boolean): Unit = with(activity) {
            if (scrolling) {
                // Each call with scrolling true moves the text up by 2 pixels.
                rv_content.scrollBy(0, 2)
            }
        }

        /**
         * Starts this screen with the Book put under KEY_DATA.
         */
        fun start(context: Context, bean: Book) {
            val intent = Intent(context, ReadNovelActivity::class.java)
            intent.putExtra(KEY_DATA, bean)
            context.startActivity(intent)
        }
    }
}
