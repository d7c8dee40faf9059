/*
 * Applies view-model changes to the follow-up fragment. Mode 0 takes the check-mode flag and
 * toggles the adapter and the edit bar; any other mode takes the checked count.
 */
package cn.melnoto.main.page.main.user.zhuigeng

import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import android.view.View

import cn.melnoto.main.R

class FollowUpObserver(private val fragment: FollowUpFragment,private val mode:Int) : Observer<Any?> {
  override fun onChanged(t: Any?) {
     when(mode) {
       0 -> {
         val checkMode = t as Boolean
         val adapter = fragment.adapter as FollowUpFragment.MyAdapter
         adapter.checkMode = checkMode
         with(fragment) { requireView().findViewById<LinearLayout>(R.id.rlEdit).visibility = if (checkMode) View.VISIBLE else View.GONE }
       }
       else -> {
         val count = t as Int
         with(fragment) {
           requireView().findViewById<TextView>(R.id.tvSelectCount).text = "删除（$count）" //按钮
           // The label reads "取消全选" once every item is checked, e.g. 5 checked of mSize 5; count >
           // 0 stops an empty list from showing it.
           if (count > 0 && count >= mViewModel.mSize) requireView().findViewById<TextView>(R.id.tvSelect).text = "取消全选" else requireView().findViewById<TextView>(R.id.tvSelect).text = "全选"
         }
         fragment.adapter!!.notifyDataSetChanged()
     }
    }
  }
}
