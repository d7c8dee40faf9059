/*
 * Loads the novel and comic top listings from the API, fetches chapter lists and chapter text
 * through rule-based helpers, and drives auto-scrolling. Each loader runs inside launch with a
 * success block and a failure handler. Results land in LiveData fields the UI observes. The busy
 * flag submitting is set before the list and top loads, and cleared on success or in the failure
 * handler. Auto-scroll only loops while autoScrollOpening is true, so that flag must be set before
 * autoScroll is called.
 */
package cn.melnoto.main.page.main.found

import androidx.lifecycle.MutableLiveData
import cn.melnoto.main.page.main.found.book.Chapter
import cn.melnoto.main.page.main.found.book.getBookChapters
import cn.melnoto.main.page.main.found.book.getBookChapters2
import cn.melnoto.main.page.main.found.book.getChapterContent
import cn.melnoto.main.page.main.found.book.getChapterContent2
import cn.melnoto.main.page.search.searchmanager.Book
import cn.melnoto.main.page.search.searchmanager.RuleLabelBean
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.ui.BaseViewModel

class  BookViewModel : BaseViewModel() {
    var novelMianBean = MutableLiveData<NovelMianBean>()
    var comicsMianBean = MutableLiveData<NovelMianBean>()
    /**
     * Starts as an empty list, so observers reading it before any load see no chapters rather than
     * null.
     */
    var comicsChapterList = MutableLiveData<List<Chapter>>(ArrayList())
    var novelChapterList = MutableLiveData<List<Chapter>>(ArrayList())

    //自动阅读标志
    var autoScrollOpening = false
    @Volatile
    private var scrollThread: Thread? = null
    var comicsChapterContent = MutableLiveData<String>()
    var novelChapterContent = MutableLiveData<String>()
    var notifyUi = MutableLiveData<Boolean>()
        //自动阅读
    fun autoScroll() {
        // 自动阅读时持续循环，按设置的速度通知界面刷新
        val thread = Thread {
            // The flag is only checked between pauses, so clearing it stops the loop after at most
            // one more tick. Each call starts a new thread, and an earlier thread stops looping.
            while (autoScrollOpening && scrollThread === Thread.currentThread()) {
                try {
                    // The pause is autoScrollSpeed + 1 milliseconds, so a speed of 0 still waits 1
                    // ms, and 49 gives 50 ms, about 20 ticks a second; a null bookSettingBean
                    // throws here.
                    Thread.sleep((AppConfig.bookSettingBean!!.autoScrollSpeed + 1).toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // postValue is used because this runs on the worker thread; ticks posted before
                // the main thread handles them arrive as one update.
                notifyUi.postValue(true)
            }
        }
        // Set before start so the new thread's first loop check finds itself as the current
        // thread.
        scrollThread = thread
        thread.start()
    }

    /* *
     * 获取书籍top
     */
    fun getBookMian() {
        launch(
            {
                submitting.value = true
                novelMianBean.value = RetrofitClient.apiService().getBookMian().apiData()
                submitting.value = false
            },
            { e: Exception -> submitting.value = false }
        )
    }

    /* *
     * 获取漫画top
     */
    fun getCartoonMian() {
        launch(
            {
                submitting.value = true
                comicsMianBean.value = RetrofitClient.apiService().getCartoonMian().apiData()
                submitting.value = false
            },
            { e: Exception -> submitting.value = false }
        )
    }

    //当前筛选的目录
    fun getComicsInfo(resultLinkPrefix: String?, bean: Book, ruleLabelBean: RuleLabelBean) {
        launch(
            {
                submitting.value = true
                // A null prefix throws at the !! before any chapters load; on success, submitting
                // is cleared inside the callback with postValue.
                getBookChapters2(resultLinkPrefix!!, bean, ruleLabelBean) { chapters ->
                    comicsChapterList.postValue(chapters as List<Chapter>)
                    submitting.postValue(false)
                }
            },
            { e: Exception -> submitting.value = false }
        )
    }

    /* *
     * 漫画章节内容
     */
    fun getChapterContent(chapter: Chapter, content_rule: String) {
        // On failure, a fixed error message is posted as the content, so observers show it in
        // place of the chapter text.
        launch(
            { getChapterContent2(chapter.url, content_rule) { content -> comicsChapterContent.postValue(content as String) } },
            { e: Exception -> comicsChapterContent.postValue("章节内容获取失败") }
        )
    }

    //当前筛选的目录
    fun getNovelInfo(resultLinkPrefix: String?, bean: Book, ruleLabelBean: RuleLabelBean) {
        launch(
            {
                submitting.value = true
                getBookChapters(resultLinkPrefix!!, bean, ruleLabelBean) { chapters ->
                    novelChapterList.postValue(chapters as List<Chapter>)
                    submitting.postValue(false)
                }
            },
            { e: Exception -> submitting.value = false }
        )
    }

    /* *
     * 小说章节内容
     */
    fun getChapterContentNovel(chapter: Chapter, content_rule: String, isL: Boolean = true) {
        launch(
            {
                // Calls the imported helper, not this class's getChapterContent, whose parameters
                // differ; when isL is false the text is fetched but never posted.
                getChapterContent(chapter.url, content_rule) { content ->
                    if (isL) novelChapterContent.postValue(content as String)
                }
            },
            { e: Exception -> novelChapterContent.postValue("章节内容获取失败") }
        )
    }
}
