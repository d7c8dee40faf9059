/*
 * Observes values for a PlayListFragment. Kind 0 takes a VodBean and sets up the episode grid. Any
 * other kind refreshes the selection adapter from the view model's current index and list.
 */
package cn.talroro

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.bean.VodBean

class PlayListObserver(val fragment: PlayListFragment, val kind: Int):Observer<Any?> {
    override fun onChanged(p0: Any?) {
        when(kind){
            0->{
                val it = p0 as VodBean
                fragment.requireView().findViewById<TextView>(R.id.tv_watch2).text = it.vod_remarks
                // 显示列表
                if (fragment.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist)!!.layoutManager == null) {
                    // A type_id of 3 gives 3 columns and any other type gives 5; the count is kept
                    // in selectedIndex.
                    fragment.selectedIndex = if (it.type_id == 3) 3 else 5
                    fragment.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist)!!.layoutManager =
                        GridLayoutManager(fragment.mContext, fragment.selectedIndex, GridLayoutManager.VERTICAL, false)
                    fragment.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist)!!.adapter = fragment.selectionAdapter
                }
            }
            else->{
                val it = p0 as Boolean
                // The index is copied before setNewData, so the rebound rows already see the new
                // selection.
                fragment.selectionAdapter.urlIndex =
                    fragment.mViewModel.mUrlIndex
                fragment.selectionAdapter?.setNewData(
                    fragment.mViewModel.mPlayList
                )
            }

        }
    }
}
