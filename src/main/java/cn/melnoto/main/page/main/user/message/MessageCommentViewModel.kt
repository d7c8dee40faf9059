/*
 * Loads pages of comment messages and keeps the selection state on the beans themselves, in the
 * base class's dataList. mCheckMode and mCheckCount publish the mode and the number of checked
 * items, and each selection change ends by republishing the count. Every completed load records
 * the list size and forces check mode off. Deletion sends the checked ids to delComment as one
 * comma-joined string and then refreshes.
 */
package cn.melnoto.main.page.main.user.message

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.MessageCommentBean
import com.welvovel.base.ui.BaseRefreshViewModel

class MessageCommentViewModel : BaseRefreshViewModel<MessageCommentBean>() {

    var mMessageCommentBeans = MutableLiveData<ApiListResult<MessageCommentBean>>()

    /**
     * List length after the last load; dealSelectAll compares the checked count against it.
     */
    var mSize = 0

    //选中模式
    var mCheckMode: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    //选中总数，单独更新，不影响item刷新
    var mCheckCount = MutableLiveData<Int>()

    override suspend fun getData(): ApiListResult<MessageCommentBean> {
        val beanList = RetrofitClient.apiService().getMessageCommentList(currentPage)
        mMessageCommentBeans.value = beanList
        return beanList
    }

     fun changeCheckMode(fromItem: Boolean, checked: Boolean) {
        val check = mCheckMode.value ?: false
        // fromItem true sets the mode to the given value, fromItem false toggles it, so an unset
        // mode becomes true.
        mCheckMode.value = if (fromItem) checked else !check
        // Leaving check mode unchecks everything, so no selections stay hidden behind the markers.
        if (!mCheckMode.value!!) {
            clearChoose()
        }
    }

    //全选
     fun chooseAll() {
        dataList.value!!.forEach {
            it.isChecked = true
        }
        notifyCountChanged()
    }

    //选中某一项
     fun chooseItem(pos: Int) {
        dataList.value!![pos].apply {
            isChecked = !isChecked
        }
        notifyCountChanged()
    }

    //清除选中
     fun clearChoose() {
        dataList.value!!.forEach {
            it.isChecked = false
        }
        notifyCountChanged()
    }

     fun dealSelectAll() {
        // Example: 3 of 5 checked selects all; 5 of 5 checked clears all.
        if (getCheckCount() >= mSize) {
            clearChoose()
        } else {
            chooseAll()
        }
    }

    //删除
     fun deleteCheck() {
        val selectCount = getCheckCount()
        if (selectCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        var delIds = ""
        dataList.value!!.forEach {
            if (it.isChecked) {
                // Checked ids 4, 9 and 12 give "4,9,12".
                delIds += if (delIds.isEmpty()) "${it.id}" else "," + it.id
            }
        }

        // refresh runs after a successful delete, and the following onData turns check mode off;
        // on error only the submitting flag is reset.
        launch(block = {
            submitting.value = true
            RetrofitClient.apiService().delComment(delIds)
            refresh()
            submitting.value = false
        },
            error = {
                submitting.value = false
            })
    }

     fun getCheckCount(): Int {
        var count = 0
        dataList.value!!.forEach {
            if (it.isChecked) {
                count++
            }
        }
        return count
    }

     fun notifyCountChanged() {
        mCheckCount.value = getCheckCount()
    }

    override fun onData(result: ApiListResult<MessageCommentBean>, currentList: MutableList<MessageCommentBean>) {
        super.onData(result, currentList)
        mSize = dataList.value!!.size
        // fromItem true with false switches the mode off, which also clears every check.
        changeCheckMode(true, false)
    }
}
