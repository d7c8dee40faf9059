/*
 * Supplies one user's comment feed, page by page, to a refreshable list, and sends delete and like
 * requests for single comments. getData pairs the base class's currentPage with user_id, so
 * user_id must be set before the first load.
 */
package cn.melnoto.main.page.main.user

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.CommentDynamicBean
import com.welvovel.base.ui.BaseRefreshViewModel

class UserCommentViewModel : BaseRefreshViewModel<CommentDynamicBean>() {

    var user_id:Int = 0

    override suspend fun getData(): ApiListResult<CommentDynamicBean> {
        return RetrofitClient.apiService().getDynamic(currentPage,user_id)
    }

    fun del(comment_id:String){
        launch({
            submitting.value = true
            val r = RetrofitClient.apiService().commentDelComment(comment_id)
            toastStr.value = r.msg
            // The list reloads only after the delete call returns, and submitting is reset on both
            // the success and the error paths.
            refresh()
            submitting.value = false
        },{
            submitting.value = false
        })
    }

    fun dz(comment_user_id: String, mVodId: String, comment_id: String, type: Int) {

        // The like response is not read, and the error block is empty, so a failure shows nothing.
        launch({
            RetrofitClient.apiService().commentUp(comment_user_id,mVodId,comment_id,type)
        },{

        })


    }

}
