/*
 * Handles SearchActivity's clicks by mode: 0 goes back, 1 submits the typed keyword, and any other
 * mode clears the input and ends the searching state.
 */
package cn.melnoto.main.page.search

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.view.wiget.GestureForbidViewPager

class SearchActionClickListener(val activity: SearchActivity, val mode:Int): View.OnClickListener {
    override fun onClick(view:View?) {
        when(mode){
            0->{
                activity.onBackPressed()
            }
            1->{
                val keyword = activity.findViewById<EditText>(R.id.et_content).text.toString()
                // Empty input does nothing: no history entry, no search and no view switch.
                if (keyword.isEmpty()) {
                    return
                }
                activity.mViewModel.addLocalSearch(keyword)
                activity.mViewModel.startSearch(keyword)
                // Hides the suggestion list and shows the result pager in its place.
                activity.findViewById<RecyclerView>(R.id.rcy_search).visibility = View.GONE
                activity.findViewById<GestureForbidViewPager>(R.id.viewpager).visibility = View.VISIBLE
            }
            else->{
                activity.findViewById<EditText>(R.id.et_content).setText("")
                // This is reset only after setText, so the text change happens while searching
                // still holds its old value.
                activity.searching = false
            }
        }
    }
}
