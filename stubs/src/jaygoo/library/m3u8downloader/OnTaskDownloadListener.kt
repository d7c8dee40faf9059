// Replacement for the m3u8 downloader's task listener (jaygoo.library.m3u8downloader
// .OnTaskDownloadListener). M3U8DownloaderPro calls it on the main looper.
package jaygoo.library.m3u8downloader

import jaygoo.library.m3u8downloader.bean.M3U8
import jaygoo.library.m3u8downloader.bean.M3U8Task

interface OnTaskDownloadListener {
    /** The task was queued. */
    fun onStart()

    fun onSuccess(m3U8: M3U8?)

    /** The playlist was read: [totalTs] segments, [curTs] done. */
    fun onStartDownload(totalTs: Int, curTs: Int)

    fun onProgress(task: M3U8Task?)

    fun onDownloading(task: M3U8Task, totalFileSize: Long, itemFileSize: Long, totalTs: Int, curTs: Int, url: String?)

    fun onError(errorMsg: Throwable?)

    fun onPause(task: M3U8Task?)

    /** The listener was attached to a task that is queued or running. */
    fun onListen()
}
