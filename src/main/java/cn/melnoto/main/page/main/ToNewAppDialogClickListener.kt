/*
 * Handles the three buttons of ToNewAppDialog by index: launching the other app, opening this
 * app's settings page, or dismissing the dialog.
 */
package cn.melnoto.main.page.main

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.Utils

class ToNewAppDialogClickListener(private val dialog: ToNewAppDialog, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val i = Intent(Intent.ACTION_MAIN)
                i.addCategory(Intent.CATEGORY_LAUNCHER)
                // Starts a fixed launcher activity class inside the package named by the dialog's
                // update data.
                i.component = ComponentName(dialog.data?.app_package.toString(),
                        "com.fn.fengniao.SplashActivity")
                dialog.activity.startActivity(i)
            }
            1 -> {
                // Opens the system app-details settings for this app, with the true flag
                // requesting a new task.
                dialog.context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().packageName, true))
            }
            else -> {
                // Any index other than 0 and 1 only dismisses the dialog.
                dialog.dialog?.dismiss()
            }
        }
    }

}
