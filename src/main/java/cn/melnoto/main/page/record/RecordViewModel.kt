/*
 * Holds the state behind a history page: a locally cached playback list with a selection mode, a
 * vlog list fetched from the server, and ranking categories. getList fills mList from the
 * AppConfig cache and leaves selection mode, and the selection methods flip isChecked on mList
 * items and republish the count through mCheckCount. Cache and network work runs inside launch,
 * with submitting set while busy and cleared in the error callback. saveHis merges what getHiss
 * fetched into the cache, then reloads.
 */
package cn.melnoto.main.page.record

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.BaseViewModel

class RecordViewModel : BaseViewModel() {

    /**
     * Size of mList as of the last getList; dealSelectAll compares against it, so it stays stale
     * until the next reload.
     */
    var mSize = 0

    var rankType = MutableLiveData<List<VodTypeBean>>(mutableListOf())
    val typeList = ArrayList<VodTypeBean>()

    var mList = MutableLiveData<List<VideoHisBean.HisBean>?>()
    var mCheckMode = MutableLiveData<Boolean>()
    var mCheckCount = MutableLiveData<Int>() // 已经选定的个数
    var mHisList = MutableLiveData<List<VlogListBean>>()

    /**
     * focus为true时直接使用check，否则切换当前模式
     */
    fun changeCheckMode(focus: Boolean, check: Boolean) {
        // With focus false the current mode flips, and an unset value counts as false, so the
        // first toggle turns the mode on.
        val mode = if (focus) check else !(mCheckMode.value ?: false)
        mCheckMode.value = mode
        // Leaving the mode unchecks every item, so no selection survives into the next check
        // session.
        if (!mode) {
            clearChoose()
        }
    }

    /**
     * 全部选择
     */
    fun chooseAll() {
        // Like the other selection methods, this needs mList to have been loaded, or the non-null
        // assertion throws.
        mList.value!!.forEach {
            it.isChecked = true
        }
        notifyCountChanged()
    }

    fun chooseItem(position: Int) {
        mList.value!![position].apply {
            isChecked = !isChecked
        }
        notifyCountChanged()
    }

    /**
     * 清空选择
     */
    fun clearChoose() {
        mList.value!!.forEach {
            it.isChecked =  false
        }
        notifyCountChanged()
    }

    /**
     * 全选或者取消全选
     */
    fun dealSelectAll() {
        // Example: mSize 5 with 3 checked selects all, and with 5 checked clears all.
        if (getCheckCount() < mSize) {
            chooseAll()
        } else {
            clearChoose()
        }
    }

    fun deleteAll() {
        launch({
            submitting.value = true
            RetrofitClient.apiService().delVlog(AppConfig.token, BaseApp.uniCode, "-1")
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    /**
     * 删除选中的历史记录
     */
    fun deleteCheck(type_id: String) {
        // Shows a toast and does nothing else when no item is checked.
        if (getCheckCount() <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        val list = mList.value!!
        launch({
            submitting.value = true
            AppConfig.mVideoHisBean?.removeAll(list)
            AppConfig.savePlaybackHistory()
            // getList starts its own launch, and that inner call is the one that clears submitting
            // on success.
            getList(type_id)
        }, {
            submitting.value = false
        })
    }

    fun getCheckCount(): Int {
        var count = 0
        mList.value!!.forEach {
            if (it.isChecked) { count++ }
        }
        return count
    }

    fun getHiss() {
        launch({
            submitting.value = true
            mHisList.value = RetrofitClient.apiService().getVlogList(AppConfig.token, BaseApp.uniCode, "-1").apiData().toMutableList()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    /**
     *  历史记录列表
     */
    fun getList(type_id: String) {
        launch({
            submitting.value = true
            AppConfig.mVideoHisBean?.let {
                // The type_id string must parse as an integer, or toInt throws and the error
                // callback runs.
                mList.value = it.getList(type_id.toInt())
                mSize = mList.value!!.size
            }
            // Forces selection mode off, which also resets every isChecked on the fresh list.
            changeCheckMode(true, false)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun getRankingVodTypeData() {
        launch({
            rankType.value = RetrofitClient.apiService().getRankType().apiData()
        }, {
            toastStr.value = "分类加载失败"
        })
    }

    /**
     * 更改全选的选中数量
     */
    fun notifyCountChanged() {
        mCheckCount.value = getCheckCount()
    }

    /**
     * 将已经存在的记录存进本地缓存
     */
    fun saveHis(type_id: String) {
        launch({
            submitting.value = true
            // Merges the items fetched by getHiss; if it has not run, nothing is added.
            mHisList.value?.forEach {
                AppConfig.mVideoHisBean?.addData(it)
            }
            AppConfig.mVideoHisBean!!.save_his = true
            AppConfig.savePlaybackHistory()
            RetrofitClient.apiService().delVlog(AppConfig.token, BaseApp.uniCode, "-1")
            // Reloads from the updated cache, and that reload clears submitting.
            getList(type_id)
        }, {
            submitting.value = false
        })
    }
}
