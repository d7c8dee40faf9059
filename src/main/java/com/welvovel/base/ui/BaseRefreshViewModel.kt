/*
 * Runs a paged list: subclasses return the page in currentPage from getData, and refresh or
 * loadMore fetch it through launch and publish results to LiveData. refresh restarts at FIRST_PAGE
 * and replaces dataList; loadMore moves to the next page and appends to it. Both pass success to
 * onData, which decides whether more pages remain.
 */
package com.welvovel.base.ui

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ApiListResult

/**
 * 封装一些公用的加载逻辑比如刷新加载
 */
abstract class BaseRefreshViewModel<T> : BaseViewModel() {

    companion object {
        val FIRST_PAGE = 1  //起始页
    }

    /**
     * getData reads this to pick a page; loadMore raises it before fetching so the request targets
     * the next page.
     */
    var currentPage = FIRST_PAGE/*当前页*/

    /**
     * 分页刷新状态保存
     */
    val refreshStatus: MutableLiveData<Boolean> = MutableLiveData()
    val loadMoreStatus: MutableLiveData<LoadMoreStatus> = MutableLiveData()
    val reloadStatus: MutableLiveData<Boolean> = MutableLiveData()
    val dataList: MutableLiveData<List<T>> = MutableLiveData(mutableListOf())
    abstract suspend fun getData(): ApiListResult<T>

    //加载更多
    fun loadMore() {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            currentPage++
            val res = getData()
            val currentList = dataList.value as? MutableList ?: mutableListOf()
            currentList.addAll(res.list)
            onData(res, currentList)
        }, {
            // Undoes the increment on failure, so a retry asks for the same page again.
            currentPage--
            loadMoreStatus.value = LoadMoreStatus.COMPLETED
        })
    }

    open fun onData(result: ApiListResult<T>, currentList: MutableList<T>) {
        dataList.value = currentList
        // For example, total 25 with 25 items gives END, and with 20 items gives COMPLETED.
        loadMoreStatus.value = if (result.total <= currentList.size) {
            LoadMoreStatus.END
        } else {
            LoadMoreStatus.COMPLETED
        }
    }

    open fun onRefresh() {

    }

    //刷新数据
    fun refresh() {
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            currentPage = FIRST_PAGE
            val res = getData()
            loadMoreStatus.value =
                if (res.total < AppConfig.DEFAULT_PAGE_LIMIT) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            refreshStatus.value = false
            onData(res, res.list.toMutableList())
        }, {
            refreshStatus.value = false
            // Asks for a full reload only when the failure happened on the first page.
            reloadStatus.value = currentPage == FIRST_PAGE
        })
        onRefresh()
    }
}
