// Replacement for the m3u8 downloader's set-up (jaygoo.library.m3u8downloader.M3U8Library): keeps
// the application context for the database and the download directory.
package jaygoo.library.m3u8downloader

import android.content.Context

object M3U8Library {
    @JvmStatic
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
