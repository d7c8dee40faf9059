/*
 * Checks the text typed in the tag dialog, then renames the tag shown in tagView or adds a new
 * tag, and closes the dialog only on success.
 */
package cn.melnoto.main.page.main.user.film_list

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

/**
 * 类说明: 标签 输入框确认点击监听
 */
class TagEditListener(private val input: EditText, private val activity: AddFilmActivity, private val tagView: TextView?, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val str = input.text.toString()
        val viewModel = activity.mViewModel
        // Empty text, the 添加标签 label text, or an existing tag is rejected with a toast, and the
        // dialog stays open.
        if (TextUtils.isEmpty(str)) {
            viewModel.toastStr.value = "请输入标签内容"
        } else if ("添加标签" == str) {
            viewModel.toastStr.value = "标签不合法"
        } else if (activity.tags.contains(str)) {
            viewModel.toastStr.value = "标签重复"
        } else {
            if (tagView != null) {
                val originTag = tagView.text.toString()
                // The old text is found by value, so tags and the view must hold the same string.
                val position = activity.tags.indexOf(originTag)
                tagView.text = str
                activity.tags[position] = str
            } else {
                activity.addTag(str)
            }
            dialog.dismiss()
        }
    }

}
