/*
 * Pushes search data into SearchActivity by mode. Mode 0 puts a chosen keyword into et_content and
 * moves to the result page. Any other mode replaces newList with suggestion text and refreshes
 * searchAdapter.
 */
package cn.melnoto.main.page.search

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.bean.SearchListBean
import com.welvovel.base.ext.hideSoftInput
import com.welvovel.base.view.wiget.GestureForbidViewPager

class SearchInputObserver(val activity: SearchActivity,val mode:Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(mode){
            0->{
                value as String
                // Set before setText so anything reacting to the text change already sees a search
                // in progress.
                activity.searching = true
                activity.findViewById<EditText>(R.id.et_content).setText(value)
                // A selection at the text length puts the cursor at the end, for example 3 for
                // "abc".
                activity.findViewById<EditText>(R.id.et_content).setSelection(activity.findViewById<EditText>(R.id.et_content).text.toString().length)
                activity.findViewById<EditText>(R.id.et_content).hideSoftInput()
                activity.findViewById<GestureForbidViewPager>(R.id.viewpager).currentItem =1
            }
            else->{
                value as List<SearchListBean>
                // An empty list leaves visibility unchanged, so the result pager stays shown.
                if (value.isNotEmpty()) {
                    activity.findViewById<RecyclerView>(R.id.rcy_search).visibility = View.VISIBLE
                    activity.findViewById<GestureForbidViewPager>(R.id.viewpager).visibility = View.GONE
                }
                //刷新数据
                activity.newList.clear()
                for (i in 0 until value.size) {
                    activity.newList.add(value[i].suggestion)
                }
                // searchAdapter must be set before suggestions arrive, or the !! throws.
                activity.searchAdapter!!.notifyDataSetChanged()
                activity.searchAdapter!!.setOnItemSelectListener(PopulWindowItemSelectListener(activity))
            }
        }
    }
}
