/*
 * Pushes LiveData values into the user info settings screen, with the constructor mode choosing
 * how each value is read. Mode 0 treats the value as the logged-in user's profile and fills the
 * avatar, nickname, sex and signature fields; any other mode treats it as a save result and
 * reports its message.
 */
package cn.melnoto.main.page.main.user.user_home

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.melnoto.main.R

import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.util.GlideUtil

class UserInfoObserver(private val activity: UserInfoSettingActivity, private val mode:Int) : Observer<Any?> {
  override fun onChanged(t: Any?) {
     when(mode) {
       0 -> {
         // A value of another type, or null, fails this cast and throws.
         val dataBean = t as LoginDataBean
         with(activity) {
           GlideUtil.loadImage( activity, dataBean.user_portrait, findViewById<ImageView>(R.id.civ_user), GlideUtil.roundAvatarOption)
           findViewById<EditText>(R.id.et_name).setText(dataBean.user_nick_name)
           findViewById<TextView>(R.id.tv_sex).text = dataBean.user_sex
           findViewById<EditText>(R.id.et_info).setText(dataBean.user_sign)
         }
       }
       else -> {
         val result = t as ApiResult<*>
         // Code 1 shows the message and closes the screen. Other codes show the message and leave
         // the form open.
         if (result.code == 1) {
           activity.toast(result.msg)
           activity.onBackPressed()
         } else {
           activity.toast(result.msg)
         }
       }
     }
  }
}
