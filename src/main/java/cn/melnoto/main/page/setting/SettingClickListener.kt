/*
 * Runs the action for a tap on a SettingActivity view, chosen by the integer fixed at
 * construction, so one class serves every row of the settings page. Each branch works on state the
 * activity owns: its view model for version, nickname and cache work, its views for the nickname
 * editor, and its spjjBean for document URLs. Some branches open another screen, some call the
 * view model, one shows or hides the nickname panel, and one raises a logout confirmation whose
 * button clicks go to LogoutConfirmListener.
 */
package cn.melnoto.main.page.setting

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import cn.melnoto.main.R
import cn.melnoto.main.page.login.LoginActivity
import cn.melnoto.main.page.main.user.ExemptionActivity
import cn.melnoto.main.page.main.user.user_home.UserInfoSettingActivity
import cn.melnoto.main.page.setting.change.ChangeAvatarActivity
import cn.melnoto.main.util.DataCleanManager

import com.blankj.utilcode.util.AppUtils
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.ToastUtil

/**
 * action never changes after construction. Values 0 to 9 each have their own branch, and any other
 * value, negative ones included, opens the user-convention page.
 */
class SettingClickListener(val activity: SettingActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> activity.startActivity(Intent(activity, ChangeAvatarActivity::class.java))
            // Sends the current version name with a "v" in front to the version query. For
            // example, version name 1.2.0 is sent as "v1.2.0".
            1 -> activity.mViewModel.getVersion("v" + AppUtils.getAppVersionName(), "1", 2)//更新
            2 -> {
                // Switches the nickname panel between VISIBLE and GONE. A panel that is INVISIBLE
                // counts as not visible and becomes VISIBLE. The name field is cleared both when
                // the panel opens and when it closes.
                activity.findViewById<LinearLayout>(R.id.ll_ChangeNickname).visibility =
                    if (activity.findViewById<LinearLayout>(R.id.ll_ChangeNickname).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                activity.findViewById<EditText>(R.id.et_name).setText("")
            }
            3 -> {//修昵称
                // Only fully empty text is refused with a toast. Text made only of spaces is not
                // empty and is sent as it stands.
                if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.et_name).text.toString())) {
                    ToastUtil.show("请输入要修改的昵称".toString())
                } else {
                    activity.mViewModel.setNickname(activity.findViewById<EditText>(R.id.et_name).text.toString())
                }
            }
            4 -> {//退出
                // The dialog and LogoutConfirmListener both get this same instance, so the
                // listener can act on the dialog it belongs to.
                val cd = ComfirmDialogFragment("确定", "取消", "确定退出登录吗？")
                if (!cd.isAdded) {
                    cd.show(activity.supportFragmentManager, "ComfirmDialogFragment")
                }
                cd.setOnChildClickListener(LogoutConfirmListener(activity, cd))
            }
            5 -> {
                // Users who are not logged in are sent to the login page instead of the profile
                // editor.
                if (AppConfig.isLogin()) {
                    activity.startActivity(Intent(activity, UserInfoSettingActivity::class.java))
                } else {
                    LoginActivity.start(activity)//未登录跳转到登录页面
                }
            }
            6 -> {//清理缓存
                // Cache files are cleared first, then the image cache through the view model, and
                // only then is the shown cache size worked out again.
                DataCleanManager.clearAllCache(activity.mContext)
                activity.mViewModel.clearGlide()
                activity.initappCacheSize()
            }
            7 -> {//免责声明
                val android = Intent(activity, ExemptionActivity::class.java)

                // The title extra is passed only by this branch and the default branch; the
                // agreement pages below send only a URL.
                android.putExtra("stringTitle", "免责声明".toString())
                // Falls back to the page under the docs base (system property "docs.base.url") while spjjBean has not been loaded.
                android.putExtra("url", if (activity.spjjBean == null) System.getProperty("docs.base.url", "https://docs.example/urls/fnzj/") + "mzsm.html" else activity.spjjBean!!.mzsm)
                activity.startActivity(android)
            }
            8 -> {//用户协议
                val android = Intent(activity, ExemptionActivity::class.java)
                // The agreements are bundled HTML assets loaded by file URL, so they need neither
                // spjjBean nor a network base.
                android.putExtra("url", "file:///android_asset/html/user_agreement.html")
                activity.startActivity(android)
            }
            9 -> {//隐私协议
                val android = Intent(activity, ExemptionActivity::class.java)
                android.putExtra("url", "file:///android_asset/html/privacy_agreement.html")
                activity.startActivity(android)
            }
            else -> {//用户公约
                // Like the disclaimer branch, this uses the URL from spjjBean once it is loaded,
                // and otherwise builds one from the docs base.
                val android = Intent(activity, ExemptionActivity::class.java)

                android.putExtra("stringTitle", "用户公约".toString())
                android.putExtra("url", if (activity.spjjBean == null) System.getProperty("docs.base.url", "https://docs.example/urls/fnzj/") + "yhgy.html" else activity.spjjBean!!.yhgy)
                activity.startActivity(android)
            }
        }
    }
}
