/*
 * Feeds values from a refresh fragment's observed data into its list adapter or swipe layout, with
 * the fixed action number choosing how each observer instance handles them.
 */
package com.welvovel.base.ui

import android.util.Log
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvovel.base.R

class BaseRefreshObserver(val fragment: BaseRefreshFragment<Any, *>, val action: Int) : Observer<Any?> {


    override fun onChanged(it: Any?) {
        when (action) {
            // Action 0 treats the value as the new list, and a null is passed straight to
            // setNewData.
            0 -> fragment.adapter!!.setNewData(it as MutableList<Any>?)
            1 -> {
                // Action 1 needs the fragment's view to exist and to hold a swipeLayout, or the !!
                // throws.
                val swipeLayout = fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                swipeLayout.let { swipe ->
                    swipe.isRefreshing = it as Boolean
                }
            }
            2 -> {
                // Action 2 maps a load-more status to an adapter call; null or any other status
                // does nothing.
                when (it as LoadMoreStatus?) {
                    LoadMoreStatus.COMPLETED -> fragment.adapter!!.loadMoreComplete()
                    LoadMoreStatus.ERROR -> fragment.adapter!!.loadMoreFail()
                    LoadMoreStatus.END -> fragment.adapter!!.loadMoreEnd(fragment.isEndLayoutGone())
                    else -> {
                    }
                }
            }
            else -> {
                // Any other action only logs, e.g. action 3 with true logs "reloadStatus true".
                val loadingReload = it as Boolean?
                Log.e(fragment.mTag, "reloadStatus $loadingReload")
            }
        }
    }
}
