package cn.melnoto.main.page.main.user

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.BaseRefreshViewModel

/**
 * The film lists of user_id (UserFilmFragment, the "片单" tab of a user's home page).
 */
class UserFilmViewModel : BaseRefreshViewModel<FilmListBean>() {

    var user_id: Int = 0

    override suspend fun getData(): ApiListResult<FilmListBean> {
        return RetrofitClient.apiService().getUserLists(currentPage, user_id)
    }

    /**
     * Likes (type 1) or takes back the like (any other type) of a list of user_id. The fragment
     * has already changed the row, so only the request is sent.
     */
    fun dz(type: Int, lists_id: Int) {
        launch({
            RetrofitClient.apiService().upLists(lists_id.toString(), if (type == 1) 1 else 0, user_id)
        }, {
        })
    }
}
