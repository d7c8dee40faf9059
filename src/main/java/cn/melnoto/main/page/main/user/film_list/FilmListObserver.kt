/*
 * Applies three view model streams to FilmListActivity, with type choosing the stream. Type 0
 * replaces the adapter's film lists. Type 1 switches check mode on the adapter, the rlEdit bar and
 * the header text. Any other type shows the selected count and the select-all label.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.melnoto.main.R

class FilmListObserver(
    val activity: FilmListActivity,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when(type){
            0 ->{
                val filmLists  = o as List<com.welvovel.base.bean.FilmListBean>?
                activity.adapter.setNewData(filmLists)
            }

            1 ->{
                val isCheckMode  =  o as Boolean
                activity.adapter.checkMode = isCheckMode
                activity.findViewById<LinearLayout>(R.id.rlEdit).visibility =  if (isCheckMode) View.VISIBLE else View.GONE
                // The header reads 取消 (cancel) while in check mode and 编辑 (edit) otherwise.
                activity.setHeadRightText( if(isCheckMode)"取消" else "编辑")
            }

            else -> {
                val selectedCount  =  o as Int
                activity.findViewById<TextView>(R.id.tvSelectCount).text = "删除（$selectedCount）"

                // With mSize 5, a count of 5 shows 取消全选 (deselect all) and a count of 3 shows 全选
                // (select all). A count of 0 always shows 全选, even when mSize is 0.
                if(selectedCount > 0 && selectedCount >= activity.mViewModel.mSize){
                    activity.findViewById<TextView>(R.id.tvSelect).text =  "取消全选"
                }else{
                    activity.findViewById<TextView>(R.id.tvSelect).text =  "全选"
                }
                // Every row is redrawn after each count change.
                activity.adapter.notifyDataSetChanged()
            }
        }
    }
}
