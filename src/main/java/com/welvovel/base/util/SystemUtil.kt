package com.welvovel.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import java.util.UUID

object SystemUtil {
    /** The device's Android id, or a random id kept in preferences where there is none. */
    @SuppressLint("HardwareIds")
    fun getUniqueID(context: Context?): String {
        val ctx = context!!
        val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        var id = getSpValue(ctx, "unique_id", "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            putSpValue(ctx, "unique_id", id)
        }
        return id
    }

    fun isInstallation(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
