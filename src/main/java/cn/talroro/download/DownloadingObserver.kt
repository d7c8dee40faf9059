/*
 * Applies one of DownloadingFragment's LiveData values to its list and edit bar, with index
 * choosing the branch and the value's expected type. Index 0 replaces the adapter data, and 1 only
 * redraws rows after MyDownloadListener has changed task fields in place. Index 2 switches check
 * mode and shows or hides rlEdit, and any other index treats the value as the selected count.
 */
package cn.talroro.download

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.talroro.R

class DownloadingObserver(private val fragment: DownloadingFragment,private val index:Int):Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(index){
            0-> fragment.adapter.setNewData(value as List<Any>?)
            1-> {
                Log.e("download","刷新")
                fragment.adapter.notifyDataSetChanged()
            }
            2->{
                val value = value as Boolean
                val adapter = fragment.adapter
                adapter.checkMode = value
                val rlEdit = fragment.view!!.findViewById<LinearLayout>(R.id.rlEdit)
                rlEdit.visibility = if (value) View.VISIBLE else View.GONE
            }
            else->{
                val value = value as Int
                fragment.view!!.findViewById<TextView>(R.id.tvSelectCount).text = "删除（$value）"
                // For example, 2 of 2 selected shows deselect-all, while 0 of 0 shows select-all
                // because the value must be above zero.
                if (value > 0 && value >= fragment.mViewModel.downloadingSize) {
                    fragment.view!!.findViewById<TextView>(R.id.tvSelect).text = "取消全选"
                } else {
                    fragment.view!!.findViewById<TextView>(R.id.tvSelect).text = "全选"
                }
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }

}
