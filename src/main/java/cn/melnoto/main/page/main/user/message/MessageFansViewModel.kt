/*
 * Loads pages of fans for user_id and keeps a multi-select state over the loaded items. getData
 * fetches one page and also publishes the raw result to mMessageFansBeans; onData then records the
 * list size in mSize and forces check mode off, which clears every selection. The selection
 * methods flip isChecked on items in dataList and push the new count to mCheckCount; their !!
 * dereferences need dataList to already hold a list. Follow, unfollow and delete each call the API
 * inside launch and then call refresh.
 */
package cn.melnoto.main.page.main.user.message

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.ui.BaseRefreshViewModel

/**
 * 粉丝
 */
class MessageFansViewModel : BaseRefreshViewModel<MessageFansBean>() {

    var user_id = 0

    var mMessageFansBeans = MutableLiveData<ApiListResult<MessageFansBean>>()

    var mCheckMode = MutableLiveData<Boolean>()
    var mCheckCount = MutableLiveData<Int>()
    /**
     * Size of dataList after the last load; dealSelectAll compares the checked count against it to
     * decide whether everything is selected.
     */
    var mSize = 0
    val checkCount: Int
        get() {
            var count = 0
            // Recounted from the items on every read, so it is O(n) and never goes stale.
            for (bean in dataList.value!!) {
                if (bean.isChecked) count++
            }
            return count
        }


    fun notifyCountChanged() {
        mCheckCount.value = checkCount
    }

    override suspend fun getData(): ApiListResult<MessageFansBean> {
        val apiResult = RetrofitClient.apiService().getFans(currentPage, user_id)
        // LiveData.setValue must run on the main thread, so getData has to be called from it.
        mMessageFansBeans.value = apiResult
        return apiResult
    }

    override fun onData(result: ApiListResult<MessageFansBean>, currentList: MutableList<MessageFansBean>) {
        super.onData(result, currentList)
        mSize = dataList.value!!.size
        // With focus true the mode is set to boo, here false, so each load leaves check mode off
        // and clears all selections.
        changeCheckMode(true, false)
    }


    fun changeCheckMode(focus: Boolean, boo: Boolean) {
        val checkMode = mCheckMode.value ?: false
        // focus true sets the mode to boo directly; focus false toggles the current mode, with
        // null read as false, so null becomes true.
        val value = if (focus) boo else !checkMode
        mCheckMode.value = value
        if (!value) {
            clearChoose()
        }
    }

    fun clearChoose() {
        for (bean in dataList.value!!) {
            bean.isChecked = false
        }
        notifyCountChanged()
    }

    var addFollow = MutableLiveData<ApiResult<Any>>()
    var delFollow = MutableLiveData<ApiResult<Any>>()

    fun addFollow(userId: Int) {
        launch({
            addFollow.value =
                RetrofitClient.apiService().addFollow(token = AppConfig.getToken(), userId = userId)
            toastStr.value = addFollow.value?.msg
            // Reloads the list after the call so the follow state shown matches the server.
            refresh()
        }, {
        })
    }

    fun delFollow(userId: Int) {
        launch({
            delFollow.value =
                RetrofitClient.apiService().delFollow(token = AppConfig.getToken(), userId = userId)
            toastStr.value = delFollow.value?.msg
            refresh()
        }, {
        })
    }

    //全选
    fun chooseAll() {
        for (bean in dataList.value!!) {
            bean.isChecked = true
        }
        notifyCountChanged()
    }

    // 选择或取消
    fun chooseItem(position: Int) {
        val bean = dataList.value!![position]
        bean.isChecked = !bean.isChecked
        notifyCountChanged()
    }

    fun deleteCheck() {
        if (checkCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        // Joins the checked ids with commas; for checked ids 3 and 7 this yields "3,7".
        var ids: String = ""
        for (bean in dataList.value!!) {
            if (bean.isChecked) {
                ids = if (ids.isEmpty()) {
                    ids + bean.id
                } else {
                    "$ids,${bean.id}"
                }

            }
        }
        launch({
            // Set before the request and cleared on both the success and the error path so the
            // flag cannot stay stuck.
            submitting.value = true
            RetrofitClient.apiService().delComment(ids)
            refresh()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun dealSelectAll() {
        // For mSize 5: with 5 checked everything is cleared, with 3 checked everything is
        // selected.
        if (checkCount >= mSize) {
            clearChoose()
        } else {
            chooseAll()
        }
    }
}
