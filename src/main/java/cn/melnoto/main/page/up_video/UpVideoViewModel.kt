/*
 * Holds a VlogListBean list that starts empty; getUlogList sets submitting to true and then to
 * false inside launch, and sets it to false again in the second block passed to launch.
 */
package cn.melnoto.main.page.up_video

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.ui.BaseViewModel

class UpVideoViewModel : BaseViewModel() {
    var avatarListBean = MutableLiveData<List<VlogListBean>>(arrayListOf())

    fun getUlogList() {
        launch({
            submitting.value = true
            submitting.value = false

        }, {
            submitting.value = false
        })
    }
}
