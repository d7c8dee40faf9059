/*
 * Sends commentUp for mVodId, which must be non-null, then shows the reply's msg through toastStr.
 */
package cn.talroro

import com.welvovel.base.api.RetrofitClient

suspend fun PlayerViewModel.commentUp(
    token: String,
    content: String,
    flag: Int
) {
    RetrofitClient.apiService().commentUp(
        token,
        mVodId!!,
        content,
        flag
    ).let {
        toastStr.value = it.msg
    }
}
