package cn.melnoto.main.util

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * The app's cache folders (internal and external cache dirs): their total size for the settings
 * screen, and clearing them.
 */
object DataCleanManager {

    /** Size of both cache folders, e.g. "0.0KB", "12.3KB", "1.5MB". */
    fun getTotalCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        context.externalCacheDir?.let { size += folderSize(it) }
        return formatSize(size.toDouble())
    }

    /** Deletes the contents of both cache folders (the folders themselves stay). */
    fun clearAllCache(context: Context?) {
        context ?: return
        deleteContents(context.cacheDir)
        context.externalCacheDir?.let { deleteContents(it) }
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun formatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1024) return BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val mb = kb / 1024
        if (mb < 1024) return BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(mb / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
