/*
 * Handles picking a keyword from the popup by filling the search box, setting type 2 and
 * searchType 1, calling getData, and showing only emptyLayout3. Because searchType is 1, the
 * search observer replaces the search adapter's data instead of only redrawing it.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View

import cn.melnoto.main.page.search.adapter.PopupWindowCommonAdapter

class AddFilmPopupSelectListener(
    val activity: AddFilmActivity
) : PopupWindowCommonAdapter.OnItemSelectListener {

    private val home: AddFilmActivity = activity

    override fun onItemClick(position: Int, keyword: String?) {
        home.searchEdit?.setText(keyword)

        home.type = 2
        home.searchType = 1
        home.getData()
        
        home.emptyLayout1?.visibility =  View.GONE
        home.emptyText?.visibility =  View.GONE
        home.emptyLayout2?.visibility =  View.GONE
        home.emptyLayout3?.visibility =  View.VISIBLE
    }
}
