/*
 * Loads paged system messages and manages a multi-select delete mode over them. Each load records
 * the list size, switches check mode off and clears every selection. Selection changes push the
 * new checked count into mCheckCount. Deleting sends the checked ids, joined by commas, then
 * reloads the list.
 */
package cn.melnoto.main.page.main.user.message

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.SystemMessageBean
import com.welvovel.base.ui.BaseRefreshViewModel

class SystemMessageViewModel : BaseRefreshViewModel<SystemMessageBean>() {
    /**
     * This is the list size after the last load. dealSelectAll compares the checked count against
     * it.
     */
    var mSize = 0

    var mCheckMode = MutableLiveData<Boolean>() // 是否处于勾选模式

    var mCheckCount = MutableLiveData<Int>()

    override suspend fun getData(): ApiListResult<SystemMessageBean> {
        // The raw result is also published to mSystemMessageBeans before it is returned.
        var result = RetrofitClient.apiService().getSystemMessageList(currentPage)
        mSystemMessageBeans.value = result
        return result
    }

    override fun onData(
        result: ApiListResult<SystemMessageBean>,
        currentList: MutableList<SystemMessageBean>
    ) {
        super.onData(result, currentList)
        // This step runs after the base class has merged the page, so mSize counts the whole list.
        // The forced change of check mode to off then clears every selection.
        mSize = dataList.value!!.size
        changeCheckMode(true, false)
    }

    // focus 为 true 时直接设为 check，否则切换当前模式
    fun changeCheckMode(focus: Boolean, check: Boolean) {

        // When focus is false, a null current value counts as off, so the first toggle turns check
        // mode on.
        mCheckMode.value = if (focus) check else !(mCheckMode.value ?: false)

        if (!mCheckMode.value!!) {
            clearChoose()
        }
    }

    fun chooseAll() {
        dataList.value!!.forEach {
            it.isChecked = true
        }
        notifyCountChanged()
    }

    fun chooseItem(position: Int) {
        var messageFollowBean = dataList.value!![position]

        messageFollowBean.isChecked = !messageFollowBean.isChecked
        notifyCountChanged()
    }

    fun clearChoose() {
        dataList.value!!.forEach {
            it.isChecked = false
        }

        notifyCountChanged()
    }

    fun dealSelectAll() {
        // With an empty list, 0 >= 0 holds, so the method clears instead of selecting.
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
        var ids = ""
        dataList.value!!.forEach {
            if (it.isChecked) {
                // For checked ids 5 and 9 this builds "5,9".
                ids += if (ids.isEmpty()) it.id else ",${it.id}"
            }
        }
        launch({
            submitting.value = true
            RetrofitClient.apiService().delMsg(0, ids)
            // The list is reloaded after the delete, and that reload resets check mode through
            // onData.
            refresh()
            submitting.value = false
        }, {
            // On failure, only the submitting flag is reset, and the selections stay as they were.
            submitting.value = false
        })
    }
    fun getCheckCount(): Int {
        return dataList.value!!.count {
            it.isChecked
        }
    }
    fun notifyCountChanged() {
        mCheckCount.value = getCheckCount()
    }

    var mSystemMessageBeans = MutableLiveData<ApiListResult<SystemMessageBean>>()

}
