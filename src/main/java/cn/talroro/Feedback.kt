/*
 * Sends reqUpdate for a video, naming either every source or the current one and episode, and
 * toasts the reply unless hidden.
 */
package cn.talroro

import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VodBean

suspend fun PlayerViewModel.feedback(
    vod: VodBean,
    isAll: Boolean,
    hideToast: Boolean,
    position: Int
) {
    RetrofitClient.apiService().reqUpdate(
        AppConfig.getToken(),
        vod.vod_name,
        vod.vod_id,
        if (isAll) "all" else mPlayFrom.from,
        mUrlIndex,
        if (hideToast) 0 else 1,
        position
    ).let {
        if (!hideToast) {
            toastStr.value = it.msg
        }
    }
}
