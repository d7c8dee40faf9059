/*
 * Click handler for AppUpdateDialog whose action code picks the behavior. 0 opens this app's
 * system details settings. 1 dismisses the secondary dialog held in dialog.dialog. 2 either closes
 * the dialog or opens updateBean.url, depending on the update type. 3 downloads the update with a
 * progress bar, or asks for permission first. Any other code opens updateBean.url. All state it
 * reads comes from the dialog passed in.
 */
package cn.melnoto.main.page.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import cn.melnoto.main.R
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.welvovel.base.util.isGranted

class UpdateDialogClickListener(val dialog: AppUpdateDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { //打开本应用的详情设置页
                val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().packageName, true)
                dialog.context.startActivity(intent)
            }

            1 -> {
                dialog?.dialog?.dismiss()
            }

            2 -> {
                // Types 1 and 2 only close the update dialog; any other type, for example 0, opens
                // updateBean.url with a VIEW intent instead.
                if (dialog.updateBean.type == 2
                    || dialog.updateBean.type == 1
                ) {
                    dialog.dismiss()
                } else {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    val content_url = Uri.parse(dialog.updateBean.url)
                    intent.data = content_url
                    dialog.activity?.let {
                        it.startActivity(
                            intent
                        )
                    }
                }
            }

            3 -> {
                if (isGranted()) { //判断是否已经赋予权限
                    // Before the download starts, the update buttons are replaced by the progress
                    // text and bar, so the bar handed to updateAPP is already on screen.
                    dialog.findViewById<TextView>(R.id.tv_pro_text).visibility = View.VISIBLE
                    dialog.findViewById<ProgressBar>(R.id.pb_download).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.tvAppUpdate).visibility = View.GONE
                    dialog.findViewById<TextView>(R.id.tvUpdate).visibility = View.GONE
                    UpdataAPP(
                        dialog.activity,
                        dialog.updateBean.app_package
                    ).updateAPP(
                        dialog.updateBean.url2,
                        dialog.findViewById(R.id.pb_download)
                    )
                } else {
                    // Without permission, requests dialog.permissions full screen;
                    // AppUpdatePermissionCallback handles the result.
                    PermissionUtils.permission(*dialog.permissions)
                        .callback(AppUpdatePermissionCallback(dialog))
                        .theme { activity ->
                            ScreenUtils.setFullScreen(
                                activity
                            )
                        }
                        .request()
                }
            }

            else -> {
                // Same VIEW intent as action 2 for other types, but without the type check.
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(dialog.updateBean.url)
                intent.data = content_url
                dialog.activity?.let {
                    it.startActivity(
                        intent
                    )
                }
            }
        }
    }

}
