/*
 * Posts a comment for mVodId and, once apiData returns, sets mCommentRefresh to true.
 */
package cn.talroro

import com.welvovel.base.api.RetrofitClient

suspend fun PlayerViewModel.sendComment(
    token: String,
    type: String,
    content: String
) {
    RetrofitClient.apiService().sendComment(
        token,
        mVodId.toString(),
        type,
        content
    ).apiData()
    mCommentRefresh.value = true
}
