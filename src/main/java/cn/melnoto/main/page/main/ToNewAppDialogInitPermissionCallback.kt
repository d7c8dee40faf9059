/*
 * Permission result callback: when a storage read or write permission comes back permanently
 * denied, it opens the app's system details settings; a grant does nothing.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.PermissionUtils

class ToNewAppDialogInitPermissionCallback : PermissionUtils.FullCallback {
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onDenied(
        list: List<String>,  //永久拒绝的权限列表
        list1: List<String>  //被拒绝的权限列表
    ) {
        // Only the first list is checked, so permissions denied just this once start nothing.
        if (list.size > 0) {
            var isHasPermission = false
            for (i in list.indices) {
                if (list[i] ==  Manifest.permission.READ_EXTERNAL_STORAGE ||
                    list[i] ==  Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    isHasPermission = true
                }
            }
            // Sends the user to this app's system details page, where the permission can still be
            // granted by hand.
            if (isHasPermission) PermissionUtils.launchAppDetailsSettings()

        }
    }
    override fun onGranted(permissionsGranted: List<String>) {
    }

}
