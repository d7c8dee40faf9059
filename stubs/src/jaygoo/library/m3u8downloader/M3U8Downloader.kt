// Replacement for the m3u8 downloader's path helper (jaygoo.library.m3u8downloader.M3U8Downloader):
// each playlist URL downloads into files/m3u8/<task id>/, holding index.m3u8 and the merged play.ts.
package jaygoo.library.m3u8downloader

import jaygoo.library.m3u8downloader.control.DownloadPresenter
import java.io.File

class M3U8Downloader private constructor() {
    fun getM3U8Path(taskData: String): String = File(taskDir(DownloadPresenter.taskIdOf(taskData)), "index.m3u8").absolutePath

    internal fun taskDir(taskId: String): File = File(M3U8Library.context.filesDir, "m3u8/$taskId")

    companion object {
        private val instance = M3U8Downloader()

        @JvmStatic
        fun getInstance(): M3U8Downloader = instance
    }
}
