/*
 * One observer class serves several AddFilmActivity streams, and type picks how the emitted value
 * is cast and applied. Types 0 and 2 feed the list and search adapters. Type 1 fills the
 * suggestion list and switches to the suggestion layout. Type 3 copies the selection into the
 * shared companion list selectedBeans. Any other type reads the value as an ApiResult. Each
 * instance must be attached to a stream whose value matches the cast for its type.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View

import androidx.lifecycle.Observer

import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.ApiResult

class AddFilmObserver(
    val activity: AddFilmActivity,
    val type: Int
) : Observer<Any?> {

    private val home: AddFilmActivity = activity

    override fun onChanged(o: Any?) {
        when(type){
            0 -> {
                val list = o as List<AddFIlmBean>?
                if (list != null) {
                    // When listType is 1, the adapter's data is replaced with the new list.
                    // Otherwise the adapter only redraws from the list it already holds.
                    if(home.listType == 1){
                        home.listAdapter?.setNewData(list)
                    }else{
                        home.listAdapter?.notifyDataSetChanged()
                    }
                }
            }

            1 -> {
                val list = o as List<AddFIlmBean>
                if (home?.type == 1) {
                    // An empty list leaves the layouts as they are, but suggestions is still
                    // cleared below, so old entries disappear.
                    if(list.size != 0){
                        home?.emptyLayout1?.visibility =  View.GONE
                        home?.emptyText?.visibility =  View.GONE
                        home?.emptyLayout2?.visibility =  View.VISIBLE
                        home?.emptyLayout3?.visibility =  View.GONE
                    }
                    home?.suggestions?.clear()
                    for(item in list){
                        home?.suggestions?.add(item.suggestion)
                    }
                    home?.suggestionAdapter!!.notifyDataSetChanged()
                }
            }

            2 -> {
                val list = o as List<AddFIlmBean>?
                if (list != null) {
                    if(home.searchType == 1){
                        home.searchAdapter?.setNewData(list)
                    }else{
                        home.searchAdapter?.notifyDataSetChanged()
                    }
                }
            }

            3 -> {
                val list = o as List<AddFIlmBean>
                // Clearing and refilling keeps the same selectedBeans instance, and that instance
                // is then handed to searchResultAdapter before isSel runs.
                AddFilmActivity.selectedBeans.clear()
                AddFilmActivity.selectedBeans.addAll(list)
                home.searchResultAdapter.setNewData(AddFilmActivity.selectedBeans)
                home.isSel()
            }
            else -> {
                val result = o as ApiResult<*>
                home.toast(result.msg)
                // Code 1 closes the screen after the message is shown; any other code only shows
                // the toast.
                if(result.code == 1){
                    home.onBackPressed()
                }
            }
        }
    }
}
