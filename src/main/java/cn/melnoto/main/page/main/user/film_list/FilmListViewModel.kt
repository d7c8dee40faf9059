/*
 * Holds the user's film lists and the multi-select state used to delete them. getList and
 * deleteCheck load lists into mList, record mSize, then leave check mode, which clears every
 * isChecked flag. Selection methods flip isChecked on the beans in place and recount into
 * mCheckCount, so mList itself does not emit on check changes.
 */
package cn.melnoto.main.page.main.user.film_list

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.BaseViewModel

class FilmListViewModel : BaseViewModel() {

    var mList = MutableLiveData<List<FilmListBean>>()

    var mCheckMode = MutableLiveData<Boolean>()

    var mCheckCount = MutableLiveData<Int>()

    fun changeCheckMode(focus: Boolean, check: Boolean) {
        val curMode = mCheckMode.value ?: false
        // With focus the mode becomes check; without it the current mode toggles, with a missing
        // value counting as false.
        mCheckMode.value = if (focus) check else !curMode
        if (!mCheckMode.value!!) {
            clearChoose()
        }
    }

    fun chooseAll() {
        for (bean in mList.value!!) {
            bean.isChecked = true
        }
        notifyCountChanged()
    }

    fun chooseItem(position: Int) {
        val item = mList.value!![position]
        item.isChecked = !item.isChecked
        notifyCountChanged()
    }

    fun clearChoose() {
        mList.value?.let {
            for (bean in it) {
                bean.isChecked = false
            }
            notifyCountChanged()
        }
    }

    fun dealSelectAll() {
        // mSize is the count from the last load, so when every item is checked this tap clears
        // them all.
        if (getCheckCount() >= mSize) {
            clearChoose()
        } else {
            chooseAll()
        }
    }

    var mSize = 0

    fun deleteCheck() {
        if (getCheckCount() <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        // Joins checked lists_id values with commas, e.g. checked ids 3 and 7 give "3,7".
        var ids = ""
        mList.value!!.forEach {
            if (it.isChecked) {
                ids = if (ids.isEmpty()) {
                    ids + it.lists_id
                } else {
                    "$ids,${it.lists_id}"
                }
            }
        }
        launch({
            submitting.value = true
            val api = RetrofitClient.apiService()
            api.delLists(ids)
            // Reloads after deleting so that mList and mSize match the server; on error only
            // submitting is reset.
            val data = RetrofitClient.apiService().getMyLists().apiData()
            mList.value = data.toMutableList()
            mSize = data.size
            changeCheckMode(true, false)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun getCheckCount(): Int {
        var count = 0
        mList.value?.let {
            for (item in it) {
                if (item.isChecked) {
                    count++
                }
            }
        }
        return count
    }

    fun notifyCountChanged() {
        mCheckCount.value = getCheckCount()
    }

    fun getList() {
        launch({
            val api = RetrofitClient.apiService()
            val data = api.getMyLists().apiData()
            mList.value = data.toMutableList()
            mSize = data.size
            changeCheckMode(true, false)
        }, {})
    }

}
