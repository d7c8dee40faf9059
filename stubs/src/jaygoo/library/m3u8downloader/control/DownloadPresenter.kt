// Replacement for the m3u8 downloader's task store (jaygoo.library.m3u8downloader.control
// .DownloadPresenter): adds tasks and keeps their rows in M3U8dbManager. A task's id is the MD5 of
// its playlist URL, so one URL is one task and one directory.
package jaygoo.library.m3u8downloader.control

import android.content.Context
import jaygoo.library.m3u8downloader.M3U8DownloaderPro
import jaygoo.library.m3u8downloader.M3U8Library
import jaygoo.library.m3u8downloader.bean.M3U8Task
import jaygoo.library.m3u8downloader.db.M3U8dbManager
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo
import java.security.MessageDigest

object DownloadPresenter {
    private val db get() = M3U8dbManager.getInstance(M3U8Library.context)

    internal fun taskIdOf(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Stores the task and starts (queues) its download; a URL already downloading is not added twice. */
    @JvmStatic
    fun addM3u8Task(context: Context, url: String, name: String, pic: String?, key: String, headers: String?, issethead: String?) {
        val taskId = taskIdOf(url)
        val rows = db.downingDao().getById(taskId)
        val info = rows.firstOrNull() ?: M3u8DownloadingInfo().apply {
            this.taskId = taskId
            taskData = url
            taskName = name
            taskPoster = pic
            taskKey = key
            this.headers = headers
            this.issethead = issethead
            taskState = -1
            db.downingDao().insert(this)
        }
        if (!M3U8DownloaderPro.getInstance().isActive(url)) M3U8DownloaderPro.getInstance().download(info, null)
    }

    /** The key of one episode of one video. */
    @JvmStatic
    fun createKey(id: String, index: Int): String = "${id}_$index"

    @JvmStatic
    fun getM3u8DownLoading(key: String): List<M3u8DownloadingInfo> = db.downingDao().getByKey(key)

    @JvmStatic
    fun getM3u8Done(key: String): List<M3u8DoneInfo> = db.doneDao().getByKey(key)

    @JvmStatic
    fun DeleteDoneTask(taskId: String) {
        db.doneDao().getById(taskId).forEach { db.doneDao().delete(it) }
    }

    @JvmStatic
    fun DeleteTask(taskId: String) {
        db.downingDao().getById(taskId).forEach { db.downingDao().delete(it) }
    }

    /** The playlist URL of an unfinished task, or null when there is none. */
    @JvmStatic
    fun getTaskById(taskId: String): String? = db.downingDao().getById(taskId).firstOrNull()?.taskData

    @JvmStatic
    fun saveProgress2DB(task: M3U8Task) {
        db.downingDao().getById(task.taskId).forEach {
            it.taskSize = task.progress.toInt()
            it.taskState = 2
            db.downingDao().update(it)
        }
    }

    @JvmStatic
    fun saveState2DB(task: M3U8Task?) {
        if (task == null) return
        db.downingDao().getById(task.taskId).forEach {
            it.taskState = task.state
            db.downingDao().update(it)
        }
    }

    /** Moves a finished task from the unfinished rows to the finished ones. */
    internal fun finish(taskId: String) {
        db.downingDao().getById(taskId).forEach {
            db.doneDao().insert(M3u8DoneInfo().apply {
                this.taskId = it.taskId
                taskData = it.taskData
                taskName = it.taskName
                taskPoster = it.taskPoster
                taskKey = it.taskKey
                headers = it.headers
                issethead = it.issethead
            })
            db.downingDao().delete(it)
        }
    }

}
