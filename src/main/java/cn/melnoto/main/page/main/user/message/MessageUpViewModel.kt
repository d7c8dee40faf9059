/*
 * Backs a paged list of UpListBean items for one user, with a multi-select mode for deleting them.
 * getData fetches a page, the base class merges it into dataList, and onData records the size and
 * turns check mode off. Selection lives in each item's isChecked flag, and each selection change
 * republishes the checked count through mCheckCount. Methods that read dataList use !!, so
 * dataList must already hold a list.
 */
package cn.melnoto.main.page.main.user.message

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.UpListBean
import com.welvovel.base.ui.BaseRefreshViewModel

class MessageUpViewModel : BaseRefreshViewModel<UpListBean>() {
    var user_id = 0
    var mUpListBeans: MutableLiveData<ApiListResult<UpListBean>> = MutableLiveData()
    var mCheckMode = MutableLiveData<Boolean>()
    var mCheckCount = MutableLiveData<Int>()

    /**
     * Fetches page currentPage for user_id, then hands the same result to mUpListBeans and back to
     * the base class.
     */
    override suspend fun getData(): ApiListResult<UpListBean> {
        val apiService = RetrofitClient.apiService()
        var result = apiService.getMessageUpList(currentPage, user_id)
        mUpListBeans.value = result

        return result
    }

    /**
     * With focus true, the mode is set to check. Otherwise it toggles, so an old value of true
     * becomes false. Turning the mode off clears every selection.
     */
    fun changeCheckMode(focus: Boolean, check: Boolean) {
        val old = mCheckMode.value ?: false
        val new: Boolean
        if (focus) {
            new = check
        } else {
            new = !old
        }
        mCheckMode.value = new
        if (!new) {
            clearChoose()
        }
    }

    fun chooseAll() {
        for (item in dataList.value!!) {
            item.isChecked = true
        }
        notifyCountChanged()
    }

    fun chooseItem(position: Int) {
        val item = dataList.value!!.get(position)
        item.isChecked = !item.isChecked
        notifyCountChanged()
    }

    fun clearChoose() {
        for (item in dataList.value!!) {
            item.isChecked = false
        }
        notifyCountChanged()
    }

    /**
     * When every item is already checked, this deselects instead. For example, with mSize 5 and 3
     * items checked, it selects all.
     */
    fun dealSelectAll() {
        if (getCheckCount() >= mSize) {
            clearChoose()
        } else {
            chooseAll()
        }
    }

    fun deleteCheck() {
        if (getCheckCount() <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        // Joins the checked ids with commas, so checked items 7 and 9 give 7,9.
        var ids : String = ""
        for (item in dataList.value!!) {
            if (item.isChecked) {
                if (ids.isEmpty()) {
                    ids += item.id
                }else{
                    ids += "," + item.id
                }
            }
        }
        launch({
            submitting.value = true
            val apiService = RetrofitClient.apiService()

            apiService.delMsg(0,ids)
            // Reloads the list after deleting. onData then leaves check mode.
            refresh()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun getCheckCount(): Int {
        var count = 0
        for (item in dataList.value!!) {
            if (item.isChecked) {
                count++
            }
        }
        return count
    }

    fun notifyCountChanged() {
        mCheckCount.value = (getCheckCount())
    }

    override fun onData(
        result: ApiListResult<UpListBean>,
        currentList: MutableList<UpListBean>
    ) {
        super.onData(result, currentList)
        mSize = dataList.value!!.size
        changeCheckMode(true, false)
    }

    var mSize = 0

}
