/*
 * Saves recommendation text from a dialog to tipView and to the selected bean at position; empty
 * text shows a toast and keeps the dialog open.
 */
package cn.melnoto.main.page.main.user.film_list

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

/**
 * 类说明: 推荐语 输入框确认点击监听
 */
class TagIntroListener(private val input: EditText, private val activity: AddFilmActivity, private val tipView: TextView,
                       private val position: Int, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intro = input.text.toString()
        if (TextUtils.isEmpty(intro)) {
            activity.mViewModel.toastStr.value = "请输入推荐语"
        } else {
            tipView.text = intro
            // If selBeanList has no list, only the view is updated.
            activity.mViewModel.selBeanList.value?.let {
                it[position].intro = intro
            }
            dialog.dismiss()
        }
    }

}
