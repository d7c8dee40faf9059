/*
 * Shows the hot-search page, with a flowing list of local search history, a two-column grid of hot
 * titles and a native ad banner. Tapping a history or hot item saves it to history and starts a
 * search through SearchViewModel. HotSearchObserver puts view-model data into the adapters, with
 * code 0 for history and code 1 for hot titles. initView loads an ad only if more than five
 * minutes have passed since this instance last loaded one, and onDestroy releases the ad.
 */
package cn.melnoto.main.page.search

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.search.adapter.SearchHistoryAdapter
import cn.melnoto.main.page.search.adapter.SearchHotAdapter
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADNativeExpressAd
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvovel.base.bean.SearchBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.UIUtils
import kotlinx.android.synthetic.main.fragment_search_hot.*
import kotlinx.android.synthetic.main.fragment_search_hot.view.*


class SearchHotFragment : BaseVmFragment<SearchViewModel>() {
    companion object {
        const val DEFAULT_HOT_TYPE:Int=0
    }



    override fun initView() {
        rv_history.layoutManager = FlexboxLayoutManager(mContext)
        rv_history.adapter = mLocalAdapter
        // Tapping an entry adds it to history again and searches for it.
        mLocalAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter!!.getItem(position) as String
            mViewModel.addLocalSearch(item)
            mViewModel.startSearch(item)
        }
        rv_hot.layoutManager = GridLayoutManager(mContext, 2)
        rv_hot.adapter = mHotAdapter
        // Hot items search by their vod_name, and the same vod_name is what goes into history.
        mHotAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter!!.getItem(position) as SearchBean
            mViewModel.addLocalSearch(item.vod_name)
            mViewModel.startSearch(item.vod_name)
        }

        iv_seek_clear_history.setOnClickListener {
            mViewModel.deleteSearchHistory()
        }

        // 距上次加载广告超过5分钟才重新加载
        if (System.currentTimeMillis() - startAdTime - 60 * 1000 * 5 > 0) {
            // startAdTime starts at 0, so the first initView always loads an ad. After that, more
            // than 300000 ms (60 * 1000 * 5) must pass; for example, a view rebuilt 4 minutes
            // later loads no new ad.
            startAdTime = System.currentTimeMillis();
            var placementID = AdConfig.testnative
            // The ad is as wide as the screen and one third as tall, using integer division; for
            // example, 1080 px wide gives 360 px high.
            val adMParms = ADMParams.Builder()
                .slotId(placementID) //广告位Id
                .width(UIUtils.getScreenWidthInPx(activity))
                .height(UIUtils.getScreenWidthInPx(activity) / 3)
                .build()

            //创建一个Ad实例
            adexpressnativAd?.destory()
            // The previous ad is destroyed first, so the fragment holds one ad at a time; the
            // listener gets this fragment so it can reach the ad container.
            adexpressnativAd = ADNativeExpressAd(activity, adMParms, SearchAdListener(this))
            adexpressnativAd?.loadAD()
        }

    }




    override fun getLayoutId(): Int = R.layout.fragment_search_hot
    override fun isActivityMode(): Boolean = true

    //本地历史
    var mLocalAdapter = SearchHistoryAdapter()
    // Time in milliseconds of the last ad request, or 0 before the first one.
    var startAdTime = 0L
    var adexpressnativAd: ADNativeExpressAd? = null

    //热门搜索
    var mHotAdapter = SearchHotAdapter()

    var hy1 = 1
    var hy2 = 1
    // hotMode1 and hotMode2 delegate to hy1 and hy2, so both names read and write the same values.
    var hotMode1 by this::hy1
    var hotMode2 by this::hy2
    val hotAdapter get() = mHotAdapter
    val localAdapter get() = mLocalAdapter


    override fun observe() {
        mViewModel.run {

            // localsearch and hotsearchBook go to the nested observer with codes 0 and 1;
            // hotsearch goes to the package-level HotSearchObserver with code 2.
            localsearch.observe(this@SearchHotFragment, HotSearchObserver(this@SearchHotFragment, 0))
            hotsearchBook.observe(this@SearchHotFragment, HotSearchObserver(this@SearchHotFragment, 1))
            hotsearch.observe(this@SearchHotFragment, cn.melnoto.main.page.search.HotSearchObserver(this@SearchHotFragment, 2))

        }
    }




    class HotSearchObserver(private val context: SearchHotFragment, private val type: Int) :
            Observer<Any?> {
        override fun onChanged(t: Any?) {

            // Codes other than 0 and 1 match no branch and do nothing.
            when (type) {
                //本地搜索记录
                0 -> {

                    // setNewData replaces the history list, and the history row is shown only when
                    // the new list is not empty.
                    context.mLocalAdapter.setNewData(t as MutableList<Any>)
                    if ((context.mLocalAdapter.data as MutableList<String>).isEmpty().not()) context.requireView()
                        .rv_history.visibility = View.VISIBLE
                    else context.requireView()
                        .rv_history .visibility = View.GONE
                }
                1 -> {

                    // Keeps at most the first ten hot items; for example, 25 items show items 0 to
                    // 9, while 4 items show all 4.
                    context.mHotAdapter.setNewData((t as MutableList<Any>).subList(0, minOf(10, t.size)))
                }


            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad created in initView, if there is one.
        adexpressnativAd?.destory()
    }

    override fun viewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

}
