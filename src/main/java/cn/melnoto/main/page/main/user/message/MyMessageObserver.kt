/*
 * Updates the system-message list's edit UI from LiveData, the kind fixing how each value is read:
 * kind 0 casts it to Boolean to set check mode and show the edit bar, and other kinds cast it to
 * Int for the delete count and the select-all label.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.melnoto.main.R

class MyMessageObserver(
    val fragment: MyMessageFragment,
    val kind: Int
    ) : Observer<Any?>{
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                (fragment.adapter as MyMessageFragment.MyAdapter).checkMode = t as Boolean
                fragment.requireView().findViewById<LinearLayout>(R.id.rlEdit).visibility=
                    if(t) View.VISIBLE else View.GONE
            }
            else -> {
                fragment.requireView().findViewById<TextView>(R.id.tvSelectCount).text = "删除（${t as Int}）"
                // The label turns to deselect-all only when at least one item is selected and the
                // count reaches mSize; a count of 0 never does.
                if(t>0 && t>=fragment.viewModel.mSize){
                    fragment.requireView().findViewById<TextView>(R.id.tvSelect).text="取消全选"
                }else{
                    fragment.requireView().findViewById<TextView>(R.id.tvSelect).text="全选"
                }
                fragment.adapter!!.notifyDataSetChanged()
            }
        }
    }
}
