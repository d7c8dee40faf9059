/*
 * Loads one page of comments for the video mVodId and comment mCommentid through the base refresh
 * view model, and publishes the result's total in mTotal. sendComment posts a comment with the
 * same two ids and sets mCommentRefresh to true once the request returns.
 */
package cn.talroro

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.ApiListResult
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.ui.BaseRefreshViewModel

class VideoDiscussDetailViewModel : BaseRefreshViewModel<CommentBean>() {
    var mVodId: String = ""
    var mCommentid: String = ""
    val mTotal: MutableLiveData<Int> = MutableLiveData()
    var mCommentRefresh: MutableLiveData<Boolean> = MutableLiveData()
    override suspend fun getData(): ApiListResult<CommentBean> {
        // currentPage comes from the base class, which advances it for paging.
        return RetrofitClient.apiService().getCommentList(mVodId, currentPage, mCommentid)
    }

    override fun onData(
        result: ApiListResult<CommentBean>,
        currentList: MutableList<CommentBean>
    ) {
        // The base class merges the page into the list first, and then the total is published.
        super.onData(result, currentList)
        mTotal.value = result.total
    }

    fun sendComment(comment: String) {
        launch({
            RetrofitClient.apiService().sendComment(comment, mVodId, mCommentid).apiData()
            // This line is reached only after apiData returns. The empty error handler leaves
            // mCommentRefresh untouched when the request fails.
            mCommentRefresh.value = true
        }, {})
    }
}
