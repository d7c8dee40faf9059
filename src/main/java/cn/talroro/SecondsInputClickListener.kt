/*
 * Checks a seconds count typed into a dialog and, when it is at most 180, stores it as the head or
 * end skip time in the view model and in preferences, then closes the dialog.
 */
package cn.talroro

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welvovel.base.util.putSpValue

class SecondsInputClickListener(
    private val editText: EditText,
    private val fragment: PlaySettingFragment,
    private val isVideoHead: Boolean,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val s = editText.text.toString()
        if (TextUtils.isEmpty(s)) {
            fragment.mViewModel.toastStr.value = "请输入秒数"
        } else if ((s.toIntOrNull() ?: Int.MAX_VALUE) <= 180) {
            val parseInt = s.toInt()
            if (isVideoHead) {
                fragment.mViewModel.mVideoHead.value = parseInt
                fragment.mContext.putSpValue("mVideoHead", parseInt)
            } else {
                fragment.mViewModel.mVideoEnd.value = parseInt
                fragment.mContext.putSpValue("mVideoEnd", parseInt)
            }
            // The dialog is dismissed only on a stored value, so after either toast it stays open
            // for another try.
            dialog.dismiss()
        } else {
            fragment.mViewModel.toastStr.value = "秒数不得高于180"
        }
    }
}
