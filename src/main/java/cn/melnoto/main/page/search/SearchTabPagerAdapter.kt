/*
 * Builds the ViewPager2 pages for a NewSearchBean inside SearchHotFragment. Page 0 shows the hot
 * list, and each later page shows the classX entry at the same index. The page count is the size
 * of classX.
 */
package cn.melnoto.main.page.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welvovel.base.bean.NewSearchBean

class SearchTabPagerAdapter(
    fragment: SearchHotFragment,
    private val searchBean: NewSearchBean
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            return SearchTapFragment.newInstance(searchBean.hot!!)
        } else {
            return SearchTapFragment2.newInstance(searchBean.classX[position].type_id)
        }
    }

    override fun getItemCount(): Int {
        return searchBean.classX.size

    }

}
