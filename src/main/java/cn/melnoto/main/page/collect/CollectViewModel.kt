/*
 * Loads a paged list of collected records filtered by ulog_mid and type_id, and tracks which items
 * are checked for batch deletion. Selection changes go through notifyCountChanged, so mCheckCount
 * observers see the new total, while mCheckMode reports whether edit mode is on. Every successful
 * load resets mSize and leaves edit mode, which clears all checks. Deletion sends the checked ids
 * and then refreshes.
 */
package cn.melnoto.main.page.collect

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.CollectBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.BaseRefreshViewModel

class CollectViewModel : BaseRefreshViewModel<CollectBean>() {
    /**
     * Item count of the last loaded list, used as the select-all threshold.
     */
    var mSize = 0
    var rankType: MutableLiveData<MutableList<VodTypeBean>> = MutableLiveData(mutableListOf())
    val typeList = ArrayList<VodTypeBean>()
    var ulog_mid = 3
    var type_id = ""
    var mCheckMode = MutableLiveData<Boolean>()
    var mCheckCount = MutableLiveData<Int>()

    override suspend fun getData(): ApiListResult<CollectBean> {
        return RetrofitClient.apiService().getUlogList(currentPage,ulog_mid,type_id)
    }

    fun ChooseType(ulogId: Int, typeId:String){
        this.ulog_mid = ulogId
        this.type_id = typeId
        refresh()
    }
    fun changeCheckMode(focus: Boolean, check: Boolean) {
        // When focus is true the given value is forced; otherwise the current mode flips, with an
        // unset value treated as off. Leaving edit mode unchecks every item.
        mCheckMode.value = if (focus) check else !(mCheckMode.value ?: false)
        if (!mCheckMode.value!!) {
            clearChoose()
        }
    }

    fun chooseAll() {
        for (s in dataList.value!!) {
            s.isChecked = true
        }
        notifyCountChanged()
    }

    fun chooseItem(position: Int) {
        val subscribe = dataList.value!![position]
        subscribe.isChecked = !subscribe.isChecked
        notifyCountChanged()
    }

    fun clearChoose() {
        for (s in dataList.value!!) {
            s.isChecked = false
        }
        notifyCountChanged()
    }

    fun dealSelectAll() {
        // All items are already checked, so this unselects them; with an empty list, 0 >= 0 also
        // takes this branch.
        if (checkCount >= mSize) {
            clearChoose()
        } else {
            chooseAll()
        }
    }

    fun deleteCheck() {
        if (checkCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
        } else {
            // Checked ulog_id values are comma-joined, e.g. 4 and 9 give "4,9".
            var ids = ""
            for (s in dataList.value!!) {
                if (s.isChecked) {
                    ids = if (ids.isEmpty()) {
                        ids + s.ulog_id
                    } else {
                        "$ids,${s.ulog_id}"
                    }
                }
            }

            // The refresh reloads the list, and onData then turns edit mode off.
            launch(
                block = {
                    submitting.value = true
                    RetrofitClient.apiService().delUlog(ids)
                    refresh()
                    submitting.value = false
                },
                error = {
                    submitting.value = false
                },
            )
        }
    }

    val checkCount: Int
        get() {
            var count = 0
            for (s in dataList.value!!) {
                if (s.isChecked) {
                    count++
                }
            }
            return count
        }

    override fun onData(result: ApiListResult<CollectBean>, currentList: MutableList<CollectBean>) {
        super.onData(result, currentList)
        mSize = dataList.value!!.size
        changeCheckMode(true, false)
    }

    fun getRankingVodTypeData() {
        // typeList gets a leading entry with an empty id before the fetched types, while rankType
        // receives only the fetched list.
        launch(block = {
            typeList.clear()
            typeList.add(VodTypeBean("", "专题"))
            rankType.value = RetrofitClient.apiService().getRankType().apiData().also { typeList.addAll(it) }
        }, error = {
            toastStr.value = "分类加载失败"
        })
    }

    fun notifyCountChanged() {
        mCheckCount.value = checkCount
    }
}
