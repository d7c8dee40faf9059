/*
 * Holds the state behind both download tabs: the list of finished records and the list of
 * in-progress records, each with an edit-mode flag and a selected count in LiveData. Lists are
 * read from the M3U8 database DAOs. The in-progress reload also attaches a MyDownloadListener to
 * each task, and those listeners are kept so they can be dropped on the next reload or on release.
 * Selection state lives in each record's isChecked flag. Each selection change recounts the flags
 * and pushes the new count. The list must be loaded before any selection, count or delete call,
 * since those read the LiveData value with !!.
 */
package cn.talroro.download

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.ui.BaseViewModel

import jaygoo.library.m3u8downloader.M3U8DownloaderPro
import jaygoo.library.m3u8downloader.M3U8Library
import jaygoo.library.m3u8downloader.control.DownloadPresenter
import jaygoo.library.m3u8downloader.db.M3U8dbManager
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo

class AllDownloadViewModel : BaseViewModel() {


    /**
     * These are the listeners attached to download tasks. They are kept here so destoryListener
     * can drop them before a reload and when release is called.
     */
    private var listeners: MutableList<MyDownloadListener?> = mutableListOf()


    //已下载
    var downloadedList = MutableLiveData<MutableList<M3u8DoneInfo>>()
    /**
     * Set each time the list is assigned. dealDownloadedSelectAll compares the selected count
     * against it.
     */
    var downloadedSize = 0
    var downloadedCheckMode = MutableLiveData<Boolean>()
    @get:JvmName("getDownloadCheckCount_2")
    var downloadCheckCount = MutableLiveData<Int>()

    //下载中
    var downloadingList = MutableLiveData<MutableList<M3u8DownloadingInfo>>()
    var downloadingSize = 0
    var downloadingCheckMode = MutableLiveData<Boolean>()
    @get:JvmName("getDownloadingCheckCount_2")
    var downloadingCheckCount = MutableLiveData<Int>()

    //下载中 通知item需要更新
    var notifyDownloadingItem = MutableLiveData<Boolean>()


    //改变下载完成 编辑模式
    fun changeDownloadedCheckMode(isChoose: Boolean, chooseState: Boolean) {
        // When isChoose is true the mode is forced to chooseState. Otherwise the current mode is
        // toggled, with null read as false, so the first toggle turns edit mode on. Leaving edit
        // mode also clears every check and pushes a count of 0.
        val newCheckMode = if (isChoose) chooseState else !(downloadedCheckMode.value ?: false)
        downloadedCheckMode.value = newCheckMode
        if (!newCheckMode) {
            clearDownloadedChoose()
        }
    }

    //改变下载中 编辑模式
    fun changeDownloadingCheckMode(isChoose: Boolean, chooseState: Boolean) {
        val newCheckMode = if (isChoose) chooseState else !(downloadingCheckMode.value ?: false)
        downloadingCheckMode.value = newCheckMode
        if (!newCheckMode) {
            clearDownloadingChoose()
        }
    }

    //下载完成的 全选
    fun chooseDownloadedAll() {
        downloadedList.value!!.forEach {
            it.isChecked = true
        }
        notifyDownloadedCountChanged()
    }

    fun chooseDownloadedItem(position: Int) {
        val list = downloadedList.value!!
        // Toggles one record. The position must be a valid index into the loaded list.
        list[position].isChecked = !list[position].isChecked
        notifyDownloadedCountChanged()
    }


    //下载中的 全选
    fun chooseDownloadingAll() {
        downloadingList.value!!.forEach {
            it.isChecked = true
        }
        notifyDownloadingCountChanged()
    }

    fun chooseDownloadingItem(position: Int) {
        val list = downloadingList.value!!
        list[position].isChecked = !list[position].isChecked
        notifyDownloadingCountChanged()
    }

    //清除所有下载完成的选择
    fun clearDownloadedChoose() {
        downloadedList.value!!.forEach {
            it.isChecked = false
        }
        notifyDownloadedCountChanged()
    }

    //清除所有下载中的选择
    fun clearDownloadingChoose() {
        downloadingList.value!!.forEach {
            it.isChecked = false
        }
        notifyDownloadingCountChanged()
    }


    fun dealDownloadedSelectAll() {
        // This works as a toggle. With 3 records all checked, the count is 3 >= 3, so everything
        // is cleared. With 2 of 3 checked, every record is checked.
        if (getDownloadCheckCount() >= downloadedSize) {
            clearDownloadedChoose()
        } else {
            chooseDownloadedAll()
        }
    }

    fun dealDownloadingSelectAll() {
        if (getDownloadingCheckCount() >= downloadingSize) {
            clearDownloadingChoose()
        } else {
            chooseDownloadingAll()
        }
    }

    fun deleteDownloadedCheck() {
        val deleteCount = getDownloadCheckCount()
        if (deleteCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        val list = downloadedList.value
        list!!.forEach {
            if (it.isChecked) {
                //删除数据
                DownloadPresenter.DeleteDoneTask(it.taskId)
                // Each checked record is removed from the task store and its local files are
                // deleted. The reload afterwards rebuilds the list from the database and leaves
                // edit mode.
                M3U8DownloaderPro.getInstance().deleteLocal(it.taskData, null)
            }
        }
        getDownloadedList_2()
    }

    fun deleteDownloadingCheck() {
        val deleteCount = getDownloadingCheckCount()
        if (deleteCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        var list = downloadingList.value
        val deleteList = mutableListOf<M3u8DownloadingInfo>()
        list!!.forEach {
            if (it.isChecked) {
                deleteList.add(it)
            }
        }
        //所选任务都存在时才删除
        var isExitId = true
        for (item in deleteList) {

            if (TextUtils.isEmpty(DownloadPresenter.getTaskById(item.taskId))) {
                isExitId = false
                break
            } else {
                isExitId = true
            }
        }
        if (!isExitId) {
            toastStr.value = "删除失败，请稍候重试"
            return
        }
        // The in-memory list is trimmed first. It is then reassigned to the LiveData so observers
        // are notified, and edit mode is switched off.
        list.removeAll(deleteList)
        deleteList.forEach {
            //删除数据
            DownloadPresenter.DeleteTask(it.taskId)
            M3U8DownloaderPro.getInstance().cancelAndDelete(it.taskId, null)
        }
        downloadingList.value = list
        downloadingSize = list.size
        changeDownloadingCheckMode(true, false)
    }

    fun deleteItem(item: M3u8DownloadingInfo?) {
        item?.let {
            val list = downloadingList.value
            list!!.remove(it)
            downloadingSize = list.size
            // Uses postValue, so observers receive the shorter list on the main thread even when
            // the caller is on another thread.
            downloadingList.postValue(list)
            changeDownloadingCheckMode(true, false)
        }
    }


    fun destoryListener() {
        for (i in 0 until listeners.size) {
            listeners[i] = null
        }
        listeners.clear()
    }


    //获取 已下载已选择数量
    fun getDownloadCheckCount(): Int {
        val list = downloadedList.value!!
        var count = 0
        list.forEach {
            if (it.isChecked) {
                count++
            }
        }
        return count
    }

    fun getDownloadedList_2() {

        // Reads every finished record on the calling thread and replaces the list. Forcing the
        // check mode to false then clears any stale checks and resets the count.
        val dao = M3U8dbManager.getInstance(M3U8Library.context).doneDao()
        val list = dao.all
        downloadedList.value = list
        downloadedSize = list.size
        changeDownloadedCheckMode(true, false)
    }

    //获取 下载中已选择数量
    fun getDownloadingCheckCount(): Int {
        val list = downloadingList.value!!
        var count = 0
        list.forEach {
            if (it.isChecked) {
                count++
            }
        }
        return count
    }

    fun getDownloadingList_2() {
        // Old listeners are dropped first so that each reload leaves one tracked listener per
        // in-progress record.
        destoryListener()

        val dao = M3U8dbManager.getInstance(M3U8Library.context).downingDao()
        val list = dao.all

        list.forEach {

            val task = DownloadPresenter.getTaskById(it.taskId)
            val listener = MyDownloadListener(it, this)
            M3U8DownloaderPro.getInstance().addTaskListener(task, listener)
            listeners.add(listener)
        }


        downloadingList.value = list

        downloadingSize = list.size
        changeDownloadingCheckMode(true, false)
    }


    //开始下载指定位置的任务
    fun switchDownloadStatus(position: Int) {
        // Starts the download for the record at this position. The new listener is added to the
        // list so release can drop it later.
        val item = downloadingList.value!![position]
        val listener = MyDownloadListener(item, this)
        M3U8DownloaderPro.getInstance().download(item, listener)
        listeners.add(listener)

    }


    fun notifyDownloadingCountChanged() {
        // Recounts the isChecked flags on every call rather than keeping a running total.
        downloadingCheckCount.value = getDownloadingCheckCount()
    }

    fun notifyDownloadedCountChanged() {
        downloadCheckCount.value = getDownloadCheckCount()
    }

    fun release() {
        destoryListener()
    }


}
