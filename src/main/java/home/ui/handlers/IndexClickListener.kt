package home.ui.handlers

import android.view.View
import cn.melnoto.main.page.main.home.HomeChild3Fragment

/**
 * Live sub-tab of the home live page; index 0..2 selects type 1..3. A tab already loaded shows its
 * cached channels, otherwise they are fetched.
 */
class IndexClickListener(val fragment: HomeChild3Fragment, val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            selType = index + 1
            setTop()
            val cached = when (selType) {
                1 -> list1
                2 -> list2
                else -> list3
            }
            if (cached.isEmpty()) {
                mViewModel.getLives(selType)
            } else {
                list.clear()
                list.addAll(cached)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
