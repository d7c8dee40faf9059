package cn.melnoto.main.page.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.search.adapter.PopupWindowCommonAdapter
import com.welvovel.base.view.wiget.GestureForbidViewPager

/**
 * A tapped suggestion is searched like a typed query: saved to history, searched, and the
 * suggestion list gives way to the pager again.
 */
class PopulWindowItemSelectListener(val activity: SearchActivity) : PopupWindowCommonAdapter.OnItemSelectListener {
    override fun onItemClick(position: Int, item: String) {
        activity.mViewModel.addLocalSearch(item)
        activity.mViewModel.startSearch(item)
        activity.findViewById<RecyclerView>(R.id.rcy_search).visibility = View.GONE
        activity.findViewById<GestureForbidViewPager>(R.id.viewpager).visibility = View.VISIBLE
    }
}
