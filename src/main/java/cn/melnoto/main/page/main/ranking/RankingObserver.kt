/*
 * A single observer class serves both of RankingFragment's LiveData streams, and type chooses
 * which one. Type 0 receives the category list. If there are no pages yet, it creates one
 * RankingChildFragment per category, plus a FragmentStateAdapter that returns those same instances
 * and a TabLayoutMediator that titles the tabs from the list. Any other type receives the isGet
 * flag. When that flag is true and no categories are held, it asks the view model to load them.
 */
package cn.melnoto.main.page.main.ranking

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import com.google.android.material.tabs.TabLayoutMediator
import com.welvovel.base.bean.VodTypeBean

class RankingObserver(private val fragment: RankingFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                val list = t as List<VodTypeBean>
                // Repeated emissions do not add pages again. Any list that arrives after the first
                // is ignored.
                if (fragment.fragments.isEmpty()) {
                    list.forEach {
                        fragment.fragments += RankingChildFragment.newInstance(it.type_id)
                    }

                    fragment.fragmentStateAdapter = object : FragmentStateAdapter(fragment) {
                        override fun getItemCount(): Int {
                            // The count comes from the same list the pages were built from, so it
                            // equals fragments.size.
                            return list.size
                        }

                        override fun createFragment(position: Int): Fragment {
                            return fragment.fragments[position]
                        }
                    }
                    fragment.requireView().findViewById<ViewPager2>(R.id.view_pager2).adapter = fragment.fragmentStateAdapter
                    TabLayoutMediator(fragment.requireView().findViewById(R.id.tab_layout), fragment.requireView().findViewById(R.id.view_pager2), RankingTabConfigurator(list, 0)).attach()
                }
            }
            else -> {
                // A false value does nothing, and a true value loads only when rankType is null or
                // empty.
                if (t as Boolean) {
                    if (fragment.mViewModel.rankType.value == null || fragment.mViewModel.rankType.value!!.isEmpty()) {
                        fragment.mViewModel.getRankingVodTypeData()
                    }
                }
            }
        }
    }
}
