/*
 * Turns LiveData values into edit-mode UI for the reply list, reading each value by the kind given
 * at construction: kind 0 expects a Boolean that sets the adapter's check mode and shows or hides
 * the edit bar; any other kind expects an Int selection count that relabels the delete and
 * select-all buttons.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.melnoto.main.R

class MessageReplyObserver(
    val kind: Int,
    val fragment: MessageReplyFragment
    ) : Observer<Any?>{
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                (fragment.adapter as MessageReplyFragment.MyAdapter).checkMode = t as Boolean
                fragment.requireView().findViewById<LinearLayout>(R.id.rlEdit).visibility=
                    if(t) View.VISIBLE else View.GONE
            }
            else -> {
                fragment.requireView().findViewById<TextView>(R.id.tvSelectCount).text = "删除（${t as Int}）"
                // The t>0 test keeps an empty list (count 0, mSize 0) on the select-all label;
                // with mSize 5, a count of 5 switches it to the deselect-all text.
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
