/*
 * Handles the profile settings screen: kind 0 opens the sex picker and any other kind saves the
 * form. The picker is built only once mUserProfileBean holds a value, because
 * SexSelectClickListener writes into that bean, and its two options are wired to kinds 0 and 1 of
 * that listener. Saving checks the portrait first, then the nickname, copies the nickname and
 * signature into the bean and hands off to editUserInFo, which sends the bean's fields.
 */
package cn.melnoto.main.page.main.user.user_home

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.film_list.DialogDismissListener

/**
 * 修改用户信息点击事件
 */
class UserInfoClickListener(val activity : UserInfoSettingActivity, val kind : Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(kind){
            0 -> { //性别
                if(activity.mViewModel.mUserProfileBean.value != null){
                    val dialog = AlertDialog.Builder(activity, R.style.DefaultDialogStyle).create()
                    activity.popFromBottom(dialog)
                    val dialogView = View.inflate(activity.mContext, R.layout.dialog_sex, null)
                    dialogView.findViewById<View>(R.id.tv_sel_man).setOnClickListener(
                        SexSelectClickListener(activity, dialog, 0)
                    )
                    dialogView.findViewById<View>(R.id.tv_sel_woman).setOnClickListener(
                        SexSelectClickListener(activity, dialog, 1)
                    )
                    dialogView.findViewById<View>(R.id.tv_quit).setOnClickListener(DialogDismissListener(dialog, 6))
                    dialog.setView(dialogView)
                    dialog.show()
                }
            }
            else -> {
                val info = activity.findViewById<EditText>(R.id.et_info).text.toString()
                val name = activity.findViewById<EditText>(R.id.et_name).text.toString()
                // A null profile and an empty portrait both stop here, so the nickname check runs
                // only once a portrait exists.
                if (TextUtils.isEmpty(activity.mViewModel.mUserProfileBean.value?.user_portrait)){
                    activity.toast("请上传头像")
                }else{
                    if(TextUtils.isEmpty(name)){
                        activity.toast("请输入昵称")
                    }else{
                        // Only the nickname must be non-empty; an empty signature is still saved.
                        activity.mViewModel.mUserProfileBean.value?.user_nick_name = name
                        activity.mViewModel.mUserProfileBean.value?.user_sign = info
                        activity.mViewModel.editUserInFo()
                    }

                }
            }
        }
    }
}
