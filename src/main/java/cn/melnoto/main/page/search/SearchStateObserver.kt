/*
 * Drives SearchResultFragment's status text, progress bar and result list. Modes 0 and 1 behave
 * the same: a book list replaces the adapter data, and its size is shown as the running count. Any
 * other mode takes a search state constant. The stopped and complete texts read the count from the
 * adapter, so they show the last list delivered through mode 0 or 1.
 */
package cn.melnoto.main.page.search

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.melnoto.main.R

class SearchStateObserver(val fragment: SearchResultFragment,val mode:Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(mode){
            0->{
                value as List<SearchAllBean.BookBean>
                // Five books put (5) into the running count.
                fragment.requireView().findViewById<TextView>(R.id.tv_state).text = "搜索中，已搜索(${value.size})条结果"
                fragment.mResultAdapter.setNewData(value)
            }
            1->{
                value as List<SearchAllBean.BookBean>
                fragment.requireView().findViewById<TextView>(R.id.tv_state).text = "搜索中，已搜索(${value.size})条结果"
                fragment.mResultAdapter.setNewData(value)
            }
            else->{

                // Null, or a value matching no constant, falls through and leaves the text and
                // progress bar as they were.
                value as Int?
                when (value) {
                    SearchViewModel.SEARCH_STATE_IDEL -> {
                        fragment.requireView().findViewById<TextView>(R.id.tv_state).text = "准备搜索"
                        fragment.requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    }
                    SearchViewModel.SEARCH_STATE_START -> {
                        // Resets the count to 0 before any result list arrives.
                        fragment.requireView().findViewById<TextView>(R.id.tv_state).text = "搜索中，已搜索(0)条结果"
                        fragment.requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    }
                    SearchViewModel.SEARCH_STATE_STOPED -> {
                        fragment.requireView().findViewById<TextView>(R.id.tv_state).text = "搜索停止，共(${fragment.mResultAdapter.data.size})条结果"
                        fragment.requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    }
                    SearchViewModel.SEARCH_STATE_COMPLETE -> {
                        fragment.requireView().findViewById<TextView>(R.id.tv_state).text = "搜索完成，共(${fragment.mResultAdapter.data.size})条结果"
                        fragment.requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    }
                }
            }
        }
    }
}
