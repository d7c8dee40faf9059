/*
 * Permission callback for the update dialog. A grant does nothing. When the first denied list
 * contains either storage permission, the dialog's permission-options popup is opened once.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.os.Build

import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.PermissionUtils

class AppUpdatePermissionCallback(val dialog: AppUpdateDialog) : PermissionUtils.FullCallback {
    override fun onGranted(list: MutableList<String>) {
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onDenied(list: MutableList<String>, list1: MutableList<String>) {
        // 存储权限被拒绝时弹出权限说明弹窗
        if (list.size > 0) {
            var flag = false
            // The loop only sets a flag, so a list with both storage entries still opens the popup
            // a single time.
            for (ps in list) {
                if (ps == Manifest.permission.READ_EXTERNAL_STORAGE || ps == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    flag = true;
                }
            }
            if (flag) {
                dialog.showDialog1()
            }
        }
    }

}
