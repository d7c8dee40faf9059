/*
 * Applies a choice from the sex dialog: kind 0 writes "男" and any other kind writes "女" to both
 * the tv_sex label and the profile bean's user_sex, then closes the dialog.
 */
package cn.melnoto.main.page.main.user.user_home

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.melnoto.main.R

class SexSelectClickListener (val activity : UserInfoSettingActivity, val dialog: AlertDialog, val kind : Int): View.OnClickListener{
    override fun onClick(v: View?) {
        when(kind){
            0 -> {
                activity.findViewById<TextView>(R.id.tv_sex).text = "男"
                // Assumes the profile is already loaded, since !! throws on null.
                activity.mViewModel.mUserProfileBean.value!!.user_sex = "男"
                dialog.dismiss()
            }
            else -> {
                activity.findViewById<TextView>(R.id.tv_sex).text = "女"
                activity.mViewModel.mUserProfileBean.value!!.user_sex = "女"
                dialog.dismiss()
            }
        }
    }
}
