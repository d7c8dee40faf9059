/*
 * Reacts to check-state LiveData for the collect screen. Mode 0 expects a Boolean and switches the
 * adapter, the edit bar and the header text between edit and normal. Any other mode expects an Int
 * selected count, updates the delete label and the select-all toggle, then redraws the list.
 */
package cn.melnoto.main.page.collect

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.melnoto.main.R

class CollectCheckObserver(val fragment: CollectFragment,val mode: Int): Observer<Any?> {
    override fun onChanged(o: Any?) {
       when(mode){
           0->{
               val checked = o as Boolean
               (fragment.mAdapter as CollectFragment.MyAdapter).checkMode = checked
               fragment.view!!.findViewById<LinearLayout>(R.id.rlEdit).visibility = if (checked)View.VISIBLE else View.GONE
               fragment.setHeadRightText(if (checked) "取消" else "编辑")
           }
           else->{
               val i = o as Int
               fragment.view!!.findViewById<TextView>(R.id.tvSelectCount).text= "删除（$i）"
               // Example: with mSize 5, a count of 3 shows 全选 and a count of 5 shows 取消全选.
               if (i == 0 || i<fragment.viewModel.mSize) fragment.view!!.findViewById<TextView>(R.id.tvSelect).text = "全选"
               else fragment.view!!.findViewById<TextView>(R.id.tvSelect).text = "取消全选"
               fragment.mAdapter!!.notifyDataSetChanged()
           }
       }
    }
}
