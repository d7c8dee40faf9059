// Replacement for the m3u8 downloader (jaygoo.library.m3u8downloader.M3U8DownloaderPro): downloads
// for real with OkHttp, one task at a time. A task reads the playlist, fetches each segment into
// the task directory (segments already there are kept, so a paused task resumes), joins them into
// play.ts, writes a local index.m3u8 and moves the task's row to the finished ones. The task's
// headers ("k=>v||...") are sent when one of its issethead patterns ("||"-separated) matches the
// whole URL, as PlayerViewModel.getHeader does for playback. Listeners hear of it on the main looper;
// a finished task is also announced with the broadcast "acton_refresh".
package jaygoo.library.m3u8downloader

import android.content.Intent
import android.os.Handler
import android.os.Looper
import jaygoo.library.m3u8downloader.bean.M3U8
import jaygoo.library.m3u8downloader.bean.M3U8Task
import jaygoo.library.m3u8downloader.control.DownloadPresenter
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class M3U8DownloaderPro private constructor() {
    private class Job(val info: M3u8DownloadingInfo, val task: M3U8Task) {
        @Volatile
        var cancelled = false
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()
    private val listeners = HashMap<String, MutableList<OnTaskDownloadListener>>()
    private val active = HashMap<String, Job>()

    /** Starts (queues) the task, or pauses it when it is queued or running. */
    @Synchronized
    fun download(info: M3u8DownloadingInfo, listener: OnTaskDownloadListener?) {
        val url = info.taskData
        if (listener != null) listeners.getOrPut(url) { ArrayList() }.add(listener)
        val running = active.remove(url)
        if (running != null) {
            running.cancelled = true
            running.task.state = 5
            notify(url) { it.onPause(running.task) }
            return
        }
        val job = Job(info, M3U8Task(info.taskId, url))
        active[url] = job
        notify(url) { it.onStart() }
        executor.execute { run(job) }
    }

    @Synchronized
    fun addTaskListener(task: String?, listener: OnTaskDownloadListener) {
        if (task == null) return
        listeners.getOrPut(task) { ArrayList() }.add(listener)
        if (active.containsKey(task)) main.post { listener.onListen() }
    }

    @Synchronized
    internal fun isActive(url: String) = active.containsKey(url)

    /** Stops the task with this id and deletes its files. */
    fun cancelAndDelete(taskId: String, done: Runnable?) {
        synchronized(this) {
            active.values.filter { it.info.taskId == taskId }.forEach {
                it.cancelled = true
                active.remove(it.info.taskData)
                listeners.remove(it.info.taskData)
            }
        }
        executor.execute {
            M3U8Downloader.getInstance().taskDir(taskId).deleteRecursively()
            done?.let { main.post(it) }
        }
    }

    /** Deletes the files of a finished download. */
    fun deleteLocal(taskData: String, done: Runnable?) = cancelAndDelete(DownloadPresenter.taskIdOf(taskData), done)

    private fun notify(url: String, call: (OnTaskDownloadListener) -> Unit) {
        val list = synchronized(this) { listeners[url]?.toList() } ?: return
        main.post { list.forEach(call) }
    }

    private fun fetch(url: String, headers: Map<String, String>): ResponseBody {
        val request = Request.Builder().url(url)
        headers.forEach { (k, v) -> request.header(k, v) }
        val response = client.newCall(request.build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} for $url")
        }
        return response.body!!
    }

    private fun headersFor(info: M3u8DownloadingInfo, url: String): Map<String, String> {
        val patterns = (info.issethead ?: "").split("||")
        if (patterns.none { Regex(it).matches(url) }) return emptyMap()
        return (info.headers ?: "").split("||").map { it.split("=>") }.filter { it.size == 2 }.associate { it[0] to it[1] }
    }

    private fun run(job: Job) {
        val url = job.info.taskData
        val task = job.task
        try {
            if (job.cancelled) return
            val dir = M3U8Downloader.getInstance().taskDir(job.info.taskId).apply { mkdirs() }
            val base = url.toHttpUrl()
            val durations = ArrayList<String>()
            val segments = ArrayList<String>()
            var duration = "0"
            fetch(url, headersFor(job.info, url)).use { it.string() }.lines().map { it.trim() }.forEach { line ->
                if (line.startsWith("#EXTINF:")) duration = line.removePrefix("#EXTINF:").substringBefore(',')
                else if (line.isNotEmpty() && !line.startsWith("#")) {
                    segments.add(base.resolve(line)?.toString() ?: line)
                    durations.add(duration)
                }
            }
            if (segments.isEmpty()) throw IOException("no segments in $url")
            task.state = 2
            notify(url) { it.onStartDownload(segments.size, 0) }
            var total = 0L
            segments.forEachIndexed { i, segment ->
                if (job.cancelled) return
                val file = File(dir, "$i.ts")
                if (!file.exists()) {
                    val part = File(dir, "$i.part")
                    fetch(segment, headersFor(job.info, segment)).use { body -> part.outputStream().use { body.byteStream().copyTo(it) } }
                    part.renameTo(file)
                }
                total += file.length()
                task.progress = (i + 1) * 100f / segments.size
                val size = file.length()
                notify(url) {
                    it.onDownloading(task, total, size, segments.size, i + 1, segment)
                    it.onProgress(task)
                }
            }
            val play = File(dir, "play.ts")
            play.outputStream().use { out -> segments.indices.forEach { File(dir, "$it.ts").inputStream().use { s -> s.copyTo(out) } } }
            segments.indices.forEach { File(dir, "$it.ts").delete() }
            val seconds = durations.sumOf { it.toDoubleOrNull() ?: 0.0 }
            File(dir, "index.m3u8").writeText(
                "#EXTM3U\n#EXT-X-TARGETDURATION:${Math.ceil(seconds).toLong()}\n#EXTINF:$seconds,\nplay.ts\n#EXT-X-ENDLIST\n"
            )
            synchronized(this) { if (job.cancelled) return; active.remove(url) }
            DownloadPresenter.finish(job.info.taskId)
            // The download manager's finished list reloads on this broadcast (AllDownloadActivity).
            M3U8Library.context.let { it.sendBroadcast(Intent("acton_refresh").setPackage(it.packageName)) }
            task.state = 3
            notify(url) { it.onSuccess(M3U8(dir.absolutePath, play.length())) }
        } catch (e: Exception) {
            synchronized(this) { if (job.cancelled) return; active.remove(url) }
            task.state = 4
            DownloadPresenter.saveState2DB(task)
            notify(url) { it.onError(e) }
        }
    }

    companion object {
        private val instance = M3U8DownloaderPro()

        @JvmStatic
        fun getInstance(): M3U8DownloaderPro = instance
    }
}
