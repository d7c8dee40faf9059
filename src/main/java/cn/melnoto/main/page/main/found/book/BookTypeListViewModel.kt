/*
 * Holds the category id and content type for the list screen and loads the matching list into
 * typeBookListsBean.
 */
package cn.melnoto.main.page.main.found.book

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.TypeBookListsBean
import com.welvovel.base.ui.BaseViewModel

class BookTypeListViewModel : BaseViewModel() {

    var typeBookListsBean = MutableLiveData<TypeBookListsBean>()

    var cid = 0
    var type = 2

    fun getHomeVodTypeData() {
        launch({
            // Type 2 calls getTypeBookLists and any other value calls getTypeCartoonLists. The
            // second lambda passed to launch is empty, so nothing is set on failure.
            typeBookListsBean.value = if (type == BookTypeListActivity.SEARCH_TYPE_NOVEL) RetrofitClient.apiService()
                .getTypeBookLists(cid).apiData()
            else RetrofitClient.apiService().getTypeCartoonLists(cid).apiData()
        }, {

        })
    }

}
