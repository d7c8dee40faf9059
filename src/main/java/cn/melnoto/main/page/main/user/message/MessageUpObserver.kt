/*
 * Drives the up-message list's edit UI from LiveData, with the constructor kind deciding the
 * value's type: kind 0 takes a Boolean for the adapter's check mode and the edit bar's visibility,
 * and other kinds take an Int count shown on the delete button that also flips the select-all
 * label.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.melnoto.main.R

class MessageUpObserver(
    val kind: Int,
    val fragment: MessageUpFragment
    ) : Observer<Any?>{
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                (fragment.adapter as MessageUpFragment.MyAdapter).checkMode = t as Boolean
                fragment.requireView().findViewById<LinearLayout>(R.id.rlEdit).visibility=
                    if(t) View.VISIBLE else View.GONE
            }
            else -> {
                fragment.requireView().findViewById<TextView>(R.id.tvSelectCount).text = "删除（${t as Int}）"
                // With mSize 3 and 3 selected the button reads deselect-all; 2 selected, or 0 on
                // an empty list, keeps select-all.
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
