/*
 * Holds the selected live item and the index of its current source, and publishes the title and
 * the chosen URL as LiveData.
 */
package cn.talroro.live

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.ui.BaseViewModel

class LivePlayerViewModel : BaseViewModel() {
    var currentIndex = 0
    lateinit var mBean: LiveItemBean
    val mTitle = MutableLiveData<String>()
    val mURL = MutableLiveData<String>()
    fun changeSource() {
        if (mBean.url.size > 1) {
            // The index wraps around: with three URLs, index 2 becomes 3 % 3 = 0.
            currentIndex++
            currentIndex %= mBean.url.size
            mURL.value = mBean.url[currentIndex]
        } else toastStr.value = "无可切换线路"

    }

    fun initData(bean: LiveItemBean) {
        mBean = bean
        mTitle.value = mBean.title
        mURL.value = mBean.url[currentIndex]
    }
}
