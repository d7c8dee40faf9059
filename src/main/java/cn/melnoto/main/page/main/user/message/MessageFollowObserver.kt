/*
 * Reflects the follow list's check mode and selected count in the fragment's views. The observed
 * value's type must match the kind: a Boolean for CHANGED_0 and an Int otherwise. Because it uses
 * fragment.view!!, it may only run while the fragment's view exists.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.melnoto.main.R

class MessageFollowObserver(private val fragment: MessageFollowFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {

            CHANGED_0->{
                // Turning check mode on shows rlEdit and turns on the adapter's checkboxes.
                // Turning it off reverses both.
                var b = o as Boolean
                (fragment.adapter as MessageFollowFragment.MyAdapter).checkMode = b
                fragment.view!!.findViewById<LinearLayout>(R.id.rlEdit).visibility = if (b) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            else->{
                var count = o as Int?
                fragment.view!!.findViewById<TextView>(R.id.tvSelectCount).text = "删除（${count}）"

                // If 5 of 5 items are selected, the button shows "deselect all". With 4 of 5 it
                // shows "select all".
                if (count!! > 0 && count >= (fragment.viewModel as MessageFollowViewModel).mSize) {
                    fragment.view!!.findViewById<TextView>(R.id.tvSelect).text = "取消全选"
                } else {
                    fragment.view!!.findViewById<TextView>(R.id.tvSelect).text = "全选"
                }
                // All rows are redrawn after each count change.
                fragment.adapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {

        const val CHANGED_0 = 0
    }
}
