/*
 * Holds the search screen's state as LiveData and runs searches by type. Video searches make one
 * API call: its Base64 fields are decoded, passed to a native routine, and the output is parsed as
 * JSON. Novel and cartoon searches go to a BookSearchManager, which reports back through MyHander
 * on the main thread. mSearchType selects the history key, the hot-keyword endpoint and the search
 * path, so it must be set before these calls. startSearch first stops the previous search of the
 * current type and clears both result lists.
 */
package cn.melnoto.main.page.search

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import cn.melnoto.main.page.search.searchmanager.Book
import cn.melnoto.main.page.search.searchmanager.BookSearchManager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.NewSearchBean
import com.welvovel.base.bean.SearchBean
import com.welvovel.base.bean.SearchListBean
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.store.SearchHistoryStore
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.weak
import com.wc.mycode.JniUtils
import kotlinx.coroutines.Job

class SearchViewModel : BaseViewModel() {

    /**
     * Handle of the running video search; stopSearch cancels it.
     */
    var mSearchJob: Job? = null
    /**
     * Current book search; it is released and replaced on each novel or cartoon search, and nulled
     * by stopSearch.
     */
    var mSearchManager: BookSearchManager? = null

    /**
     * Values posted to mSearchState: IDEL after a stop with release, START while running, COMPLETE
     * when a search ends, STOPED after a stop without release.
     */
    companion object {
        val SEARCH_STATE_IDEL = 0
        val SEARCH_STATE_START = 1
        val SEARCH_STATE_COMPLETE = 2
        val SEARCH_STATE_STOPED = 3
    }

    var mSearchType =
        SearchActivity.SEARCH_TYPE_VIDEO//搜索类型
    var localsearch = MutableLiveData<List<String>>(ArrayList())//本地搜索历史
    var hotsearchBook = MutableLiveData<List<SearchBean>>(ArrayList())//小说、漫画热点搜索关键词
    var hotsearch = MutableLiveData<NewSearchBean>()//视频热点搜索关键词
    var searchContent = MutableLiveData<String>()//当前搜索内容
    var searchresult = MutableLiveData<List<SearchResultBean>>(ArrayList())//视频搜索结果
    var searchlist = MutableLiveData<List<SearchListBean>>(ArrayList())//搜索列表
    var searchbookresult =
        MutableLiveData<List<Book>>(ArrayList())//小说、漫画搜索结果

    /**
     * Saves the word under the current type's history key, then reloads localsearch so observers
     * see the new entry.
     */
    fun addLocalSearch(word: String) {
        SearchHistoryStore.saveSearchHistory(word, getLocalKey())
        getLocalSearch()
    }

    fun deleteSearchHistory() {
        SearchHistoryStore.clear(getLocalKey())
        getLocalSearch()
    }

    /**
     * 获取热点搜索关键词
     */
    fun getHotSearch() {
        launch({
            // Novel and cartoon types read a SearchBean list into hotsearchBook; the video type
            // fills hotsearch instead.
            if (mSearchType != SearchActivity.SEARCH_TYPE_VIDEO) {//非视频搜索获取书籍热搜
                hotsearchBook.value =
                    RetrofitClient.apiService().getHotSearch3(mSearchType).apiData()
            } else {
                hotsearch.value =
                    RetrofitClient.apiService().getHotSearch(mSearchType).apiData()
            }
        }, {
        })
    }
    /**
     * Maps the type to a history key, e.g. SEARCH_TYPE_NOVEL gives "key_history_novel"; any
     * unlisted type falls back to the video key.
     */
    fun getLocalKey():String{
        if (mSearchType==SearchActivity.SEARCH_TYPE_VIDEO){
            return "key_history_video"
        }
        if (mSearchType== SearchActivity.SEARCH_TYPE_NOVEL){
            return "key_history_novel"
        }
        if (mSearchType== SearchActivity.SEARCH_TYPE_CARTOON){
            return "key_history_cartoon"
        }
        return "key_history_video"
    }
    fun getLocalSearch() {

        localsearch.value = SearchHistoryStore.getSearchHistory(getLocalKey())

    }

    fun getSearchList(content: String) {
        launch({
            searchlist.value = RetrofitClient.apiService().getSearchList(content).apiData()
        }, {
        })
    }

    val mSearchState: MutableLiveData<Int> = MutableLiveData(SEARCH_STATE_IDEL)


    /**
     * 开始搜索
     */
    fun startSearch(word: String) {
        // Stops with release=true, so the state drops to IDEL before the new search posts START.
        stopSearch(true)
        searchContent.value = word
        // Both result lists are replaced with fresh ArrayLists, which MyHander relies on to append
        // books in place.
        searchresult.value = ArrayList()
        searchbookresult.value = ArrayList()
        if (mSearchType == SearchActivity.SEARCH_TYPE_VIDEO) {
            mSearchJob = launch({
                mSearchState.value = SEARCH_STATE_START
                val searchbean = RetrofitClient.apiService().search(word)
                // random and list arrive Base64-encoded; the native routine takes both decoded
                // arrays, and its output is read as UTF-8 JSON holding a SearchResultBean list.
                val random = Base64.decode(searchbean.random, Base64.NO_WRAP)
                val data = Base64.decode(searchbean.list, Base64.NO_WRAP)
                val str = JniUtils.encryptData(BaseApp.instance, random, data)
                searchresult.value = GsonUtils.fromJson(
                    String(str, Charsets.UTF_8),
                    object : TypeToken<List<SearchResultBean>>() {}.type
                )
                mSearchState.value = SEARCH_STATE_COMPLETE
            }, {
                // The second block also posts COMPLETE, so the state does not stay at START when
                // this path ends here.
                mSearchState.value = SEARCH_STATE_COMPLETE
            })
        } else if (mSearchType == SearchActivity.SEARCH_TYPE_CARTOON) {

            // Without a configured site list the method returns here, leaving the state at IDEL
            // and both result lists empty.
            val mh_site_list = AppConfig.configInfo?.mh_site_list ?: return
            mSearchManager?.release()
            mSearchManager = BookSearchManager(mh_site_list, word, MyHander(this))
            mSearchManager!!.startSearch()
        } else if (mSearchType == SearchActivity.SEARCH_TYPE_NOVEL) {
            val xs_site_list = AppConfig.configInfo?.xs_site_list ?: return
            mSearchManager?.release()
            mSearchManager = BookSearchManager(xs_site_list, word, MyHander(this))
            mSearchManager!!.startSearch()
        }
    }

    /**
     * 停止搜索
     */
    fun stopSearch(release: Boolean) {
        // Only the search matching the current mSearchType is stopped.
        if(mSearchType== SearchActivity.SEARCH_TYPE_VIDEO) {
            mSearchJob?.cancel()
        }else if(mSearchType== SearchActivity.SEARCH_TYPE_CARTOON) {
            mSearchManager?.release()
            mSearchManager = null
        }else if(mSearchType== SearchActivity.SEARCH_TYPE_NOVEL) {
            mSearchManager?.release()
            mSearchManager = null
        }
        mSearchState.value =
            (if (release) SEARCH_STATE_IDEL else SEARCH_STATE_STOPED)
    }

    class MyHander(val viewModel: SearchViewModel) : Handler(Looper.getMainLooper()) {
        /**
         * The view model is read through the weak delegate, so every use below is null-checked.
         */
        var mViewModel by weak { viewModel }
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // WHAT_BOOK carries one Book in obj.
            when (msg.what) {
                BookSearchManager.WHAT_START -> {
                    mViewModel?.mSearchState?.value = SEARCH_STATE_START
                }
                BookSearchManager.WHAT_BOOK -> {
                    val book = msg.obj as Book
                    // The list is appended in place and then set again so observers are notified;
                    // each book found adds one element.
                    val mutableList = mViewModel?.searchbookresult?.value as MutableList<Book>?
                    mutableList?.add(book)
                    mViewModel?.searchbookresult?.value = mutableList
                }
                BookSearchManager.WHAT_END -> {
                    mViewModel?.mSearchState?.value = SEARCH_STATE_COMPLETE
                }
            }
        }
    }
}
