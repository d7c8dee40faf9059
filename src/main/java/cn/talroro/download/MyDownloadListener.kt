/*
 * Receives callbacks for one m3u8 download task and mirrors them onto that task's
 * M3u8DownloadingInfo and AllDownloadViewModel. Callbacks change taskState and taskSize in place,
 * then post notifyDownloadingItem, which the downloading screen observes to redraw its list. The
 * info and view model are read through delegates built by weak, and the code null-checks every
 * read, skipping the update when a read gives null.
 */
package cn.talroro.download

import android.util.Log
import com.welvovel.base.util.weak
import jaygoo.library.m3u8downloader.OnTaskDownloadListener
import jaygoo.library.m3u8downloader.bean.M3U8
import jaygoo.library.m3u8downloader.bean.M3U8Task
import jaygoo.library.m3u8downloader.control.DownloadPresenter
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo

class MyDownloadListener(
    downloadInfo: M3u8DownloadingInfo,
    viewModel: AllDownloadViewModel
) : OnTaskDownloadListener {
    val downloadInfo: M3u8DownloadingInfo
    val viewModel: AllDownloadViewModel
    /**
     * The last whole percent reported to the UI; onProgress uses it to throttle redraws.
     */
    var mProgress: Int = 0
    private val logTag = "DOWNLOAD"

    init {
        this.downloadInfo = downloadInfo
        this.viewModel = viewModel
    }

    private val viewModelRef = weak { this.viewModel }
    var mViewModel by viewModelRef
    private val itemRef = weak { this.downloadInfo }
    var mItem by itemRef
    override fun onStart() {
        Log.e(logTag, "onStart")
        mItem?.taskState = -1
    }

    override fun onSuccess(m3U8: M3U8?) {
        Log.e(logTag, "onSuccess " + m3U8?.formatFileSize)
        // A finished task is passed to deleteItem rather than being given a done state here.
        mViewModel?.deleteItem(mItem)
    }

    override fun onStartDownload(totalTs: Int, curTs: Int) {
        Log.e(logTag, "onStartDownload")
        mItem?.taskState = 2
    }

    override fun onProgress(curLength: M3U8Task?) {
        Log.e(logTag, "onProgress" + curLength?.progress)
        if (mItem == null) Log.e(logTag, "回收")
        if (null != curLength) {
            val progress = curLength.progress.toInt()
            // Redraws only when progress gains a full point: with mProgress at 10, a progress of
            // 10.7 truncates to 10 and is skipped, while 11 updates taskSize and posts. postValue
            // can be called from any thread.
            if (progress - this.mProgress >= 1) {
                mItem?.taskState = 2
                mItem?.taskSize = progress
                mViewModel?.notifyDownloadingItem?.postValue(true)
                this.mProgress = progress
            }
        }
    }

    override fun onDownloading(
        task: M3U8Task,
        totalFileSize: Long,
        itemFileSize: Long,
        totalTs: Int,
        curTs: Int,
        url: String?
    ) {
        Log.e(logTag, "onDownloading")
        // This is the percent of segments done; for example, curTs 3 of totalTs 12 gives 25.0.
        // When it is at least a point above mProgress, it is stored in the task and saved to the
        // database.
        val progress = curTs.toFloat() * 1.0f / totalTs * 100
        if (progress - this.mProgress >= 1.0f) {
            task.progress = progress
            DownloadPresenter.saveProgress2DB(task)
        }
    }


    override fun onError(errorMsg: Throwable?) {
        Log.e(logTag, "onError")
        mItem?.taskState = 4
        mViewModel?.notifyDownloadingItem?.postValue(true)
    }

    override fun onPause(task: M3U8Task?) {
        Log.e(logTag, "onPause")
        mItem?.taskState = 5
        mViewModel?.notifyDownloadingItem?.postValue(true)
        // The paused state is written to the database as well as to the in-memory item.
        DownloadPresenter.saveState2DB(task)
    }

    override fun onListen() {
        Log.e(logTag, "onListen")
        mItem?.taskState = -1
    }

}
