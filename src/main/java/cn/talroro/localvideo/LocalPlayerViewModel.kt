/*
 * Loads a downloaded local item for playback. It finds the play.ts file inside the item's
 * directory, exposes the title, file path and speed index as LiveData, and reads and writes the
 * playback position stored with the downloader's finished tasks.
 */
package cn.talroro.localvideo

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.LocalItemBean
import com.welvovel.base.ui.BaseViewModel
import jaygoo.library.m3u8downloader.M3U8Downloader
import jaygoo.library.m3u8downloader.M3U8Library
import jaygoo.library.m3u8downloader.db.M3U8dbManager
import java.io.File

class LocalPlayerViewModel : BaseViewModel() {
    lateinit var mBean: LocalItemBean
    val mTitle = MutableLiveData<String>()
    val mURL = MutableLiveData<String>()
    var mSpeedIndex = MutableLiveData<Int>()//倍速播放
    fun changeSpeed(position: Int) {
        mSpeedIndex.value = position
    }

    var mInitProgress = 0L

    /*根据url获取数据库中保存的进度
   */
    fun getCurProgress(): Long {
        val doneDao = M3U8dbManager.getInstance(M3U8Library.context).doneDao()
        val infos = doneDao.all
        for (info in infos) {
            val m3U8Path = M3U8Downloader.getInstance().getM3U8Path(info.taskData);
            // The task's directory is its M3U8 path cut at the last separator, so "/dir/x.m3u8"
            // gives "/dir". That directory is compared with the item's url; the first match wins,
            // and no match returns 0.
            val url = m3U8Path.substring(0, m3U8Path.lastIndexOf(File.separator))
            if (mBean.url == url) return info.curProgress
        }
        return 0L
    }

    fun initData(bean: LocalItemBean) {
        mBean = bean
        mTitle.value = mBean.title
        val file = File(mBean.url)
        // listFiles returns null when the path is not a readable directory, and orEmpty turns that
        // into the same not-found toast. In that case no URL is emitted, so playback never starts.
        val flag = file.listFiles().orEmpty().filter { file -> file.name == "play.ts" }
        if (flag.size == 0) {
            toastStr.value = "文件不存在"
        } else {
            mURL.value = flag[0].absolutePath
        }
        mSpeedIndex.value = -1
        mInitProgress = getCurProgress()
    }

    fun putCurProgress(progress: Long) {
        val doneDao = M3U8dbManager.getInstance(M3U8Library.context).doneDao()
        val infos = doneDao.all
        for (info in infos) {
            val m3U8Path = M3U8Downloader.getInstance().getM3U8Path(info.taskData);
            val url = m3U8Path.substring(0, m3U8Path.lastIndexOf(File.separator))
            // Every matching record is updated, not just the first.
            if (mBean.url == url) {
                info.setCurProgress(progress)
                doneDao.update(info)
            }
        }
    }
}
