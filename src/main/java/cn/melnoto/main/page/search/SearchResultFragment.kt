/*
 * Shows search results in a vertical list and opens a clicked item according to the view model's
 * current search type. A click first stops any running search. A video result then starts the
 * player with its id. A comic or novel result is looked up in the local book table on the IO
 * dispatcher, stored if new, and then its info page opens. Results and search state reach the
 * fragment through three view-model LiveData streams subscribed in observe().
 */
package cn.melnoto.main.page.search

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.main.found.book.comics.ComicsInfoActivity
import cn.melnoto.main.page.main.found.book.novel.NovelInfoActivity
import cn.melnoto.main.page.search.adapter.SearchResultAdapter
import cn.melnoto.main.page.search.searchmanager.Book
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.ui.BaseVmFragment
import kotlinx.android.synthetic.main.fragment_search_result.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchResultFragment : BaseVmFragment<SearchViewModel>() {
    companion object {
        /**
         * Tag given to the searchresult observer; the book-result and state observers use 1 and 2.
         */
        const val defaultIndex = 0
    }

    var mResultAdapter = SearchResultAdapter()

    /**
     * Milliseconds since epoch; it starts at 0, so the first initView passes the elapsed check
     * whenever the ad id is non-empty.
     */
    var startAdTime: Long = 0

    override fun initView() {
        // Lets the empty view show together with a header instead of replacing it.
        mResultAdapter.setHeaderAndEmpty(true)
        mResultAdapter.emptyView =
                layoutInflater.inflate(R.layout.base_empty_view, null, false)
        rv_result.layoutManager = LinearLayoutManager(mContext)
        rv_result.adapter = mResultAdapter
        mResultAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A click during a running search stops it before navigating away.
                if (mViewModel.mSearchState.value == SearchViewModel.SEARCH_STATE_START) {
                    mViewModel.stopSearch(false)
                }
                val data = mViewModel.mSearchType
                if (data == SearchActivity.SEARCH_TYPE_VIDEO) {
                    val bean = adapter!!.getItem(position) as SearchResultBean
                    PlayerActivityConfig.startBySearchResult(bean.vod_id)
                } else if (data == SearchActivity.SEARCH_TYPE_CARTOON) {
                    // The DAO reads and writes below run on Dispatchers.IO, taken from
                    // coroutineContext.
                    CoroutineScope(coroutineContext).launch {
                        (adapter!!.getItem(position) as Book).also {
                            // Comics and novels share the Book type, so the flag is set before
                            // lookup or insert and a newly stored row records which kind it is.
                            it.novel = false
                        }.let {
                            BookManager.db.bookDao().run {
                                val book = get(it.name, it.author, it.source)
                                if (book != null) {
                                    ComicsInfoActivity.start(mContext, book)
                                } else {
                                    // A new book is inserted and then read back by the same name,
                                    // author and source, so the info page gets the stored row
                                    // rather than the in-memory item.
                                    insert(it)
                                    ComicsInfoActivity.start(
                                        mContext,
                                        get(it.name, it.author, it.source)
                                    )
                                }
                            }
                        }
                    }
                } else if (data == SearchActivity.SEARCH_TYPE_NOVEL) {
                    // Same lookup-or-insert flow as the comic branch, with the flag set to true
                    // and the novel page opened.
                    CoroutineScope(coroutineContext).launch {
                        (adapter!!.getItem(position) as Book).also {
                            it.novel = true
                        }.let {
                            BookManager.db.bookDao().run {
                                val book = get(it.name, it.author, it.source)
                                if (book != null) {
                                    NovelInfoActivity.start(mContext, book)
                                } else {
                                    insert(it)
                                    NovelInfoActivity.start(
                                        mContext,
                                        get(it.name, it.author, it.source)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
        // 距上次记录超过五分钟时更新广告时间
        if (!TextUtils.isEmpty(AppConfig.getAdId(25)) && (System.currentTimeMillis() - startAdTime - 300000) > 0
        ) {
            startAdTime = System.currentTimeMillis()

        }
    }

    /**
     * A getter, so each access returns Dispatchers.IO and every click builds a fresh
     * CoroutineScope on it.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun observe() {
        mViewModel.run {
            // Each stream gets its own SearchStateObserver with a distinct integer, bound to this
            // fragment's lifecycle.
            searchresult.observe(this@SearchResultFragment, SearchStateObserver(this@SearchResultFragment, defaultIndex))
            searchbookresult.observe(
                this@SearchResultFragment,
                SearchStateObserver(this@SearchResultFragment, 1)
            )
            mSearchState.observe(this@SearchResultFragment, SearchStateObserver(this@SearchResultFragment, 2))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }
    override fun isActivityMode(): Boolean = true

    override fun viewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }
}
