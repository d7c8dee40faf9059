// Replacement for the m3u8 downloader's result bean (jaygoo.library.m3u8downloader.bean.M3U8):
// a finished download's directory and size.
package jaygoo.library.m3u8downloader.bean

class M3U8(val dirPath: String, val fileSize: Long) {
    val formatFileSize: String
        get() = when {
            fileSize >= 1L shl 30 -> String.format("%.2fGB", fileSize / (1L shl 30).toFloat())
            fileSize >= 1L shl 20 -> String.format("%.2fMB", fileSize / (1L shl 20).toFloat())
            fileSize >= 1L shl 10 -> String.format("%.2fKB", fileSize / (1L shl 10).toFloat())
            else -> "${fileSize}B"
        }
}
