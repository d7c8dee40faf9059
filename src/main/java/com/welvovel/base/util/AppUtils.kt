package com.welvovel.base.util

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.welvovel.base.BaseApp
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** True when this process is the app's main process (named after the package). */
fun isMainProcess(context: Context): Boolean? {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    val pid = Process.myPid()
    val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: return true
    return name == context.packageName
}

fun setNightMode(night: Boolean) {
    AppCompatDelegate.setDefaultNightMode(
        if (night) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    )
}

/** True when both storage permissions are granted. */
fun isGranted(): Boolean = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
).all { ContextCompat.checkSelfPermission(BaseApp.instance, it) == PackageManager.PERMISSION_GRANTED }

fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Float): Float = dpToPx(this, dp)

/** A property that holds its value weakly; init gives the first value. */
fun <T> weak(init: () -> T): ReadWriteProperty<Any?, T?> = object : ReadWriteProperty<Any?, T?> {
    private var ref = WeakReference(init())
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref.get()
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }
}
