// Replacement for the m3u8 downloader's task bean (jaygoo.library.m3u8downloader.bean.M3U8Task):
// one download, with its percent done and its state code (as M3u8DownloadingInfo.taskState).
package jaygoo.library.m3u8downloader.bean

class M3U8Task(val taskId: String, val url: String) {
    @Volatile
    var progress: Float = 0f

    @Volatile
    var state: Int = -1
}
