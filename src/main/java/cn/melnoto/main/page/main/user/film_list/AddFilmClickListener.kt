/*
 * Routes clicks on the add-film screen by the mode fixed at construction: 0 publishes the chosen
 * beans, 1 clears the search box, 2 opens the dialog, and any other value starts a new tag.
 */
package cn.melnoto.main.page.main.user.film_list

import android.view.View

/**
 * 类说明: AddFilmActivity 点击 监听
 */
class AddFilmClickListener(private val activity: AddFilmActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            // 添加选中的数据
            0 -> {
                // Assigns selBeans to selBeanList, then dismisses the dialog if one is set.
                activity.mViewModel.selBeanList.value = activity.mViewModel.selBeans
                activity.dialog?.dismiss()
            }
            // 清空输入框
            1 -> {
                activity.searchInput?.setText("")
            }
            // 显示弹窗
            2 -> {
                activity.showDialog()
            }
            else -> {
                if (activity.tags.size < 5) {
                    // Null means a new tag rather than an edit; since size must be under 5, a list
                    // of four still allows one more.
                    activity.showTagDialog(null)
                } else {
                    activity.toast("最多添加5个标签")
                }
            }
        }
    }

}
