package com.welvovel.base.his

import android.os.Environment
import com.welvovel.base.BaseApp
import java.io.File

/** The local play history file in the app's external files dir. */
object HisUtils {
    fun isExternalStorageAvailableAndWritable(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    fun getSaveDir(name: String): File? {
        val dir = BaseApp.instance.getExternalFilesDir(null) ?: return null
        return File(dir, name)
    }

    fun readFromFile(file: File): String? = if (file.exists()) file.readText() else null

    fun writeToFile(file: File, content: String) {
        file.parentFile?.mkdirs()
        file.writeText(content)
    }
}
