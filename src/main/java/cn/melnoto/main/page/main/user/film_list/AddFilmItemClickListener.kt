/*
 * Toggles the checked state of a tapped film and keeps the view model's selection collections in
 * step with it. Type 0 works on listLives and redraws listAdapter. Any other type works on
 * searchresult, updates both selBeans and the second selection through addSelBeans2/delSelBeans2,
 * and redraws searchAdapter. The position i indexes the view model's list directly, so adapter
 * rows must line up with that list's current value.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

class AddFilmItemClickListener(
    val activity: AddFilmActivity,
    val type: Int
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (type) {
            0 -> {
                activity.let {
                    // The flag is flipped first so the check below reads the new state: checked
                    // adds the bean to selBeans, and unchecked removes it through delSelBeans.
                    it.mViewModel.listLives.value!![i].isChecked =
                        !it.mViewModel.listLives.value!![i].isChecked
                    if (it.mViewModel.listLives.value!![i].isChecked) {
                        it.mViewModel.selBeans.add(it.mViewModel.listLives.value!![i])
                    } else {
                        it.mViewModel.delSelBeans(it.mViewModel.listLives.value!![i])
                    }
                    // The bean is changed directly rather than through the adapter, so every row
                    // is redrawn to show the new check state.
                    it.listAdapter?.notifyDataSetChanged()
                }
            }
            else -> {
                activity.let {
                    it.mViewModel.searchresult.value!![i].isChecked =
                        !it.mViewModel.searchresult.value!![i].isChecked
                    if (it.mViewModel.searchresult.value!![i].isChecked) {
                        it.mViewModel.selBeans.add(it.mViewModel.searchresult.value!![i])
                        it.mViewModel.addSelBeans2(it.mViewModel.searchresult.value!![i])
                    } else {
                        it.mViewModel.delSelBeans(it.mViewModel.searchresult.value!![i])
                        it.mViewModel.delSelBeans2(it.mViewModel.searchresult.value!![i])
                    }
                    it.searchAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
