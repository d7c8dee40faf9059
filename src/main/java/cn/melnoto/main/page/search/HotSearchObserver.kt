/*
 * Routes a LiveData value into SearchHotFragment according to mode. Mode 0 fills localAdapter and
 * mode 1 fills hotAdapter. Any other mode takes a NewSearchBean, shows its first recommendation
 * page, wires the refresh button and builds the category tabs. Each instance must observe data of
 * the type its mode casts to.
 */
package cn.melnoto.main.page.search

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener
import com.google.android.material.tabs.TabLayoutMediator
import com.welvovel.base.bean.NewSearchBean

class HotSearchObserver(val fragment: SearchHotFragment,val mode:Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(mode){
            0->{
                value as List<KeywordListBean>
                fragment.localAdapter.setNewData(value)
            }
            1->{
                value as List<HotSearchBean.HotDataBean>
                fragment.hotAdapter.setNewData(value)
            }
            else->{
                value as NewSearchBean
                // Pages round up: 14 recommendations give 14 / 6 + 1 = 3 pages, and an empty list
                // gives 0.
                fragment.hy2 = if (value.recommend!!.size % 6 > 0) value.recommend!!.size / 6 +1 else value.recommend!!.size / 6
                fragment.hy1 = 1
                // Show the first page of up to six recommendations
                fragment.mHotAdapter.setNewData(value.recommend!!.subList((fragment.hy1 - 1) * 6, minOf(fragment.hy1 * 6, value.recommend!!.size)) as List<Any>)
                // requireView throws when the fragment has no view. The listener gets the whole
                // bean, not only the page shown.
                fragment.requireView().findViewById<TextView>(R.id.huanyipi).setOnClickListener(DispatchClickListener(fragment,value, 10))
                val hotDataBean = NewSearchBean.ClassBean()
                hotDataBean.type_name = "热门搜索"
                // Inserting at index 0 makes tab position 0 show this entry, and later positions
                // line up with the rest of classX.
                value.classX.add(0,hotDataBean)
                fragment.requireView().findViewById<ViewPager2>(R.id.view_pager2).adapter = SearchTabPagerAdapter(fragment,value)

                TabLayoutMediator(fragment.requireView().findViewById(R.id.tab_layout),fragment.requireView().findViewById(R.id.view_pager2)) { tab, position ->
                    tab.text = value.classX[position].type_name
                }.attach()
            }
        }
    }
}
