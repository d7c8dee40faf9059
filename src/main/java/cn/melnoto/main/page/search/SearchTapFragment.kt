/*
 * Shows a two-column grid of recommended titles passed in through fragment arguments. newInstance
 * copies each SearchBean's vod_name into a string list under the key "recommend". initView reads
 * that list back into the adapter and sends clicks to the shared dispatcher with tag 17.
 */
package cn.melnoto.main.page.search

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import cn.melnoto.main.page.search.adapter.SearchHotAdapter2
import com.welvovel.base.bean.SearchBean
import com.welvovel.base.ui.BaseVmFragment
import kotlinx.android.synthetic.main.fragment_search_tap.*

class SearchTapFragment(private val layoutId: Int = R.layout.fragment_search_tap) :
    BaseVmFragment<SearchViewModel>() {

    companion object {
        /**
         * An empty recommend list stores an empty string list, not a missing key.
         */
        fun newInstance(recommend: List<SearchBean>): SearchTapFragment {
            val fragment = SearchTapFragment()

            val bundle = Bundle()
            val list = arrayListOf<String>()
            for (i in recommend.indices) {
                list.add(recommend[i].vod_name)
            }
            bundle.putStringArrayList("recommend", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    var mHotAdapter = SearchHotAdapter2()

    override fun initView() {
        listview.layoutManager = GridLayoutManager(mContext, 2)

        // Null when the fragment was created without newInstance; setNewData then receives null.
        val list = arguments?.getStringArrayList("recommend")
        mHotAdapter.setNewData(list as List<Any>?)
        listview.adapter = mHotAdapter
        mHotAdapter.setOnItemClickListener(ItemClickDispatcher(this,17))

    }

    override fun viewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun isActivityMode(): Boolean { return true }
    override fun observe() {
    }
}
