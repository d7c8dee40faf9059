/*
 * Holds the state of the followed-videos list: whether check mode is on, how many items are
 * checked, and the list size. Each change to the checked flags goes through notifyCountChanged so
 * observers see the new count. Every data load switches check mode off.
 */
package cn.melnoto.main.page.main.user.zhuigeng

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.ui.BaseRefreshViewModel

class FollowUpViewModel: BaseRefreshViewModel<AddFIlmBean>() {

  var mCheckMode = MutableLiveData<Boolean>()

  var mCheckCount = MutableLiveData<Int>()

  var mSize = 0


  fun changeCheckMode(focus: Boolean, check: Boolean) {
    val checkMode = mCheckMode.value ?: false
    // With focus true the mode is set to check; with focus false it is inverted. Leaving check
    // mode clears all checks.
    val newMode = if (focus) check else !checkMode
    mCheckMode.value = newMode
    if (!newMode) clearChoose()
  }

  fun chooseAll() {
    dataList.value!!.forEach {
      it.isChecked = true
    }
    notifyCountChanged()
  }

  fun chooseItem(position: Int) {
    dataList.value!![position].isChecked = !dataList.value!![position].isChecked
    notifyCountChanged()
  }

  fun clearChoose() {
    dataList.value!!.forEach {
      it.isChecked = false
    }
    notifyCountChanged()
  }

  fun dealSelectAll() {
    // For example, 3 checked of 3 clears all; 2 checked of 3 checks all.
    if (checkCount >= mSize) clearChoose() else chooseAll()
  }

  fun deleteCheck() {
    if (checkCount <= 0) {
      toastStr.value = "请先选择要删除的视频"
      return
    }
    var str = ""
    dataList.value!!.forEach {
      if (it.isChecked) {
        // Builds a comma-joined id list, so fids 4 and 9 give "4,9".
        str = if (str.isEmpty()) str + it.fid else "$str,${it.fid}"
      }
    }
    launch({
      submitting.value = true
      RetrofitClient.apiService().delFlog(str)
      // Reloads after deleting so the list and mSize match the server; onData then switches check
      // mode off.
      refresh()
      submitting.value = false
    }, {
      submitting.value = false
    })
  }

  override suspend fun getData() = RetrofitClient.apiService().getFlogList(currentPage)

  override fun onData(
    result: ApiListResult<AddFIlmBean>,
    currentList: MutableList<AddFIlmBean>
  ) {
    super.onData(result, currentList)
    mSize = dataList.value!!.size
    changeCheckMode(true, false)
  }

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
}
