/*
 * Supplies ViewPager2 with one RankingFragment per category, each built from that category's
 * type_id, so page count and order follow the given list.
 */
package cn.melnoto.main.page.ranking

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.melnoto.main.page.ranking.fragment.RankingFragment
import com.welvovel.base.bean.VodTypeBean

class VodTypePagerAdapter(mainActivity: RankingActivity,private val types: List<VodTypeBean>) : FragmentStateAdapter(mainActivity) {
    override fun createFragment(position: Int): Fragment {
        return RankingFragment.newInstance(types[position].type_id)
    }

    override fun getItemCount(): Int {
        return types.size
    }
}
