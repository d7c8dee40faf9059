/*
 * Forwards swipe-to-refresh and adapter load-more requests to the fragment view model's refresh
 * and loadMore, and keeps no state of its own.
 */
package com.welvovel.base.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class RefreshListener(val fragment: BaseRefreshFragment<*, *>) : SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        fragment.viewModel.loadMore()
    }

    override fun onRefresh() {
        fragment.viewModel.refresh()
    }
}
