/*
 * Loads pages of follow messages for user_id and keeps the selection state for an edit mode over
 * the loaded list. After each load, onData records the list size in mSize and forces check mode
 * off, which clears every item's isChecked flag. The selection helpers change isChecked on items
 * in dataList and then push the new count to mCheckCount, while dealSelectAll compares that count
 * with mSize. Follow, unfollow and delete requests run through launch and call refresh when they
 * succeed. dataList must hold a non-null value before any selection method runs, or the !! calls
 * throw.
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
 * 用户消息中关注列表的逻辑层
 */
class MessageFollowViewModel : BaseRefreshViewModel<MessageFansBean>() {

    /**
     * Passed with currentPage to getFollow, and stays 0 until a caller sets it.
     */
    var user_id: Int = 0
    /**
     * Used by dealSelectAll as the count at which the list counts as fully selected.
     */
    var mSize = 0

    var mMessageFansBeans: MutableLiveData<ApiListResult<MessageFansBean>> = MutableLiveData()
    var mCheckMode = MutableLiveData<Boolean>()
    var mCheckCount = MutableLiveData<Int>()
    var addFollow = MutableLiveData<ApiResult<Any>>()
    var delFollow = MutableLiveData<ApiResult<Any>>()

    override suspend fun getData(): ApiListResult<MessageFansBean> {
        val result = RetrofitClient.apiService()
            .getFollow(currentPage, user_id)
        // Publishes the raw page result before handing it back to the base class.
        mMessageFansBeans.value = result
        return result
    }

    override fun onData(result: ApiListResult<MessageFansBean>, currentList: MutableList<MessageFansBean>) {
        super.onData(result, currentList)
        // Read after super.onData, so it reflects the list as it stands after that call.
        mSize = dataList.value!!.size
        // Each load leaves edit mode and unticks all rows, so a reload during editing drops the
        // current selection.
        changeCheckMode(true, false)
    }

    /**
     * 关注
     */
    fun addFollow(id: Int) {
        launch({
            addFollow.value = RetrofitClient.apiService()
                .addFollow(AppConfig.token, id)
            toastStr.value = addFollow.value?.msg
            // Reloads the list so that the shown follow state matches the result of the request.
            refresh()
        }, {

        })
    }

    /**
     * 取消关注
     */
    fun delFollow(id: Int) {
        launch({
            delFollow.value = RetrofitClient.apiService()
                .delFollow(AppConfig.token, id)
            toastStr.value = delFollow.value?.msg
            refresh()
        }, {

        })
    }

    /**
     * 切换选择模式
     */
    fun changeCheckMode(forceChange: Boolean, forceCheck: Boolean) {
        var check = mCheckMode.value ?: false
        // With forceChange the mode becomes forceCheck, otherwise it toggles: a current true with
        // (false, false) gives false.
        check = if (forceChange) {
            forceCheck
        } else {
            !check
        }
        mCheckMode.value = check
        // Leaving the mode unticks every item and posts a count of 0.
        if (!check) {
            clearChoose()
        }
    }

    /**
     * 选择样式下，选择指定下标的item
     */
    fun chooseItem(position: Int) {
        // Throws if position is outside the list.
        val item = dataList.value!![position]
        item.isChecked = !item.isChecked
        notifyCountChanged()
    }

    /**
     * 选择所有的元素
     */
    fun chooseAll() {
        for (item in dataList.value!!) {
            item.isChecked = true
        }
        notifyCountChanged()
    }

    /**
     * 清空所有的选择
     */
    fun clearChoose() {
        for (item in dataList.value!!) {
            item.isChecked = false
        }
        notifyCountChanged()
    }

    /**
     * 获取选择的item数量
     */
    val checkCount: Int
        get() {
            var count = 0
            for (bean in dataList.value!!) {
                if (bean.isChecked) {
                    count++
                }
            }
            return count
        }

    /**
     * 判断是全选还是全不选
     */
    fun dealSelectAll() {
        // With mSize 10, a count of 10 clears everything, while 9 selects all.
        if (checkCount >= mSize) {
            //全不选
            clearChoose()
        } else {
            //全选
            chooseAll()
        }
    }

    /**
     * 通知数量变化
     */
    fun notifyCountChanged() {
        mCheckCount.value = checkCount
    }

    /**
     * 删除已经选择的
     */
    fun deleteCheck() {
        // With nothing selected, only a toast is shown and no request is sent.
        if (checkCount <= 0) {
            toastStr.value = "请先选择要删除的视频"
            return
        }
        //记录需要删除的id
        var ids = ""
        for (bean in dataList.value!!) {
            if (bean.isChecked) {
                // Builds a comma list with no leading comma, so ids 3, 7 and 9 give "3,7,9".
                ids = if(ids.isEmpty()){
                    ids + bean.id
                }else{
                    ids + "," + bean.id
                }
            }
        }

        launch({
            // Stays true for the whole request, and the error callback resets it as well.
            submitting.value = true
            RetrofitClient.apiService()
                .delComment(ids)
            refresh()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }
}
