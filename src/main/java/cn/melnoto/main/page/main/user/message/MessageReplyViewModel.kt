/*
 * Holds the reply list's paging and the selection state behind batch deletion. getData fetches the
 * current page and also publishes it in mMessageReplyBeans. After each load, onData records the
 * list size and forces check mode off, which clears every selection. The selection helpers flip
 * isChecked on the items in dataList and then republish the count through notifyCountChanged.
 * deleteCheck sends the checked comment_ids to delReply and then refreshes, and that refresh again
 * ends check mode.
 */
package cn.melnoto.main.page.main.user.message

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.MessageReplyBean
import com.welvovel.base.ui.BaseRefreshViewModel

class MessageReplyViewModel : BaseRefreshViewModel<MessageReplyBean>() {

    var mMessageReplyBeans = MutableLiveData<ApiListResult<MessageReplyBean>>()
    /**
     * Set only in onData from dataList's size, and used by dealSelectAll as the "all selected"
     * threshold.
     */
    var mSize = 0 //列表中总数目


    override suspend fun getData(): ApiListResult<MessageReplyBean> {
        val result = RetrofitClient.apiService().getMessageReplyList(currentPage)
        // Assigning value rather than postValue requires this to run on the main thread.
        mMessageReplyBeans.value = result
        return result
    }

    var mCheckMode = MutableLiveData<Boolean>() //状态，true为编辑，false为取消
    var mCheckCount: MutableLiveData<Int> = MutableLiveData()//选中的取消数目

    /**
     * With focus true the mode is set to check; with focus false it toggles. For example, a null
     * mode counts as false, so a toggle turns it on. Leaving check mode always clears selections.
     */
    fun changeCheckMode(focus: Boolean, check: Boolean) {
        val currentMode = mCheckMode.value ?: false
        mCheckMode.value = if (focus) check else !currentMode
        if (!mCheckMode.value!!) {
            clearChoose()
        }
    }

    fun chooseAll() {
        // dataList.value!! throws if no list has been loaded yet; the same holds for every
        // selection helper.
        dataList.value!!.forEach {
            it.isChecked = true
        }
        notifyCountChanged()
    }

    fun chooseItem(position: Int) {
        val beanList = dataList.value!!
        // position must be a valid index into dataList.
        beanList[position].isChecked = !(beanList[position].isChecked)
        notifyCountChanged()
    }

    fun clearChoose() {
        dataList.value!!.forEach {
            it.isChecked = false
        }
        notifyCountChanged()
    }

    fun dealSelectAll() {
        // Example with mSize 5: with 5 checked, everything is cleared; with 3 checked, all 5 are
        // checked.
        if (checkCount >= mSize) {
            clearChoose()
        } else {
            chooseAll()
        }
    }

    fun deleteCheck() {
        // With nothing selected, this shows a toast and sends no request.
        if (checkCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        var ids = ""

        dataList.value!!.forEach {
            // Builds a comma-separated id list, e.g. checked ids 4 and 9 give "4,9".
            if (it.isChecked) ids = if (ids.isEmpty()) ids + it.comment_id else ids + "," + it.comment_id
        }

        // The second block runs on failure, so submitting is reset whether delReply succeeds or
        // throws.
        launch(
            {
                submitting.value = true
                RetrofitClient.apiService().delReply(ids)
                refresh()
                submitting.value = false
            },
            {
                submitting.value = false
            }
        )
    }

    /**
     * Recounted on every read by scanning the whole list, so each access costs one pass.
     */
    val checkCount: Int
        get() {
            var count = 0
            dataList.value!!.forEach {
                if (it.isChecked) {
                    count++
                }
            }
            return count
        }

    fun notifyCountChanged() {
        mCheckCount.value = checkCount
    }

    override fun onData(
        result: ApiListResult<MessageReplyBean>,
        currentList: MutableList<MessageReplyBean>
    ) {
        super.onData(result, currentList)
        mSize = dataList.value!!.size
        // Forces check mode off after every load, which also clears the selection flags on the new
        // list.
        changeCheckMode(true, false)
    }
}
