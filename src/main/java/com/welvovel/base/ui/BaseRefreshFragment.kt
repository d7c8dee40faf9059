/*
 * Binds a list screen made of a swipe-refresh layout and a RecyclerView to a BaseRefreshViewModel.
 * onViewCreated gets the view model, scoped to the activity or to this fragment, then calls the
 * subclass hooks that set layoutManager and adapter, in that order, before observe connects the
 * view model's LiveData to the adapter and the refresh spinner. The first load waits until the
 * first onResume. After that, pulling down calls refresh, reaching the end of the list calls
 * loadMore, and a true reloadStatus runs lazyLoadData again.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.R

abstract class BaseRefreshFragment<D, VM : BaseRefreshViewModel<D>> : AbsFragment() {

    /**
     * Assigned in onViewCreated; viewModel reads this field and throws if it is accessed earlier.
     */
    lateinit var mViewModel: VM

    var adapter: BaseQuickAdapter<D, BaseViewHolder>? = null

    var layoutManager: RecyclerView.LayoutManager? = null

    override fun getLayoutId(): Int = R.layout.base_refresh_recyclerview

    val viewModel get() = mViewModel

    /**
     * A plain field, so it stays true when only the view is recreated and the first load does not
     * run again.
     */
    var lazyLoaded = false

    /**
     * Passed to loadMoreEnd; returning true hides the end-of-list footer.
     */
    open fun isEndLayoutGone(): Boolean {
        return false
    }

    abstract fun viewModelClass(): Class<VM>

    abstract fun initLayoutManager()

    abstract fun initAdapter()

    open fun lazyLoadData() {
        mViewModel.refresh()
    }

    abstract fun isActivityMode(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In activity mode, every fragment of that activity asking for the same class shares one
        // instance.
        mViewModel = if (isActivityMode()) {
            ViewModelProvider(requireActivity()).get(viewModelClass())
        } else {
            ViewModelProvider(this).get(viewModelClass())
        }
        val emptyView = layoutInflater.inflate(R.layout.base_empty_view, null, false)
        val tipsView = emptyView.findViewById<TextView>(R.id.tv_tips)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            mViewModel.refresh()
        }
        // initLayoutManager must assign layoutManager and initAdapter must assign adapter; the
        // adapter!! calls below throw if it is still null.
        initLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.listview)!!.layoutManager = layoutManager
        initAdapter()
        adapter!!.setEmptyView(emptyView)
        // Lets header views stay visible while the empty view is shown.
        adapter!!.setHeaderAndEmpty(true)
        adapter!!.setOnLoadMoreListener({ mViewModel.loadMore() }, requireView().findViewById(R.id.listview))
        requireView().findViewById<RecyclerView>(R.id.listview)!!.adapter = adapter
        observe()
    }

    open fun observe() {
        mViewModel.dataList.observe(viewLifecycleOwner) {
            adapter?.setNewData(it)
        }
        mViewModel.refreshStatus.observe(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it
        }
        mViewModel.loadMoreStatus.observe(viewLifecycleOwner) {
            // The else branch ignores any other load-more status.
            when (it) {
                LoadMoreStatus.COMPLETED -> adapter?.loadMoreComplete()
                LoadMoreStatus.ERROR -> adapter?.loadMoreFail()
                LoadMoreStatus.END -> adapter?.loadMoreEnd(isEndLayoutGone())
                else -> {}
            }
        }
        mViewModel.reloadStatus.observe(viewLifecycleOwner) {
            // A false value is ignored.
            if (it) lazyLoadData()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onResume() {
        super.onResume()
        // Runs the load on the first resume only.
        if (!lazyLoaded) {
            lazyLoadData()
            lazyLoaded = true
        }
    }

}
