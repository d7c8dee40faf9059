/*
 * Sends reqUpdate for the whole video with "all", zero index, flag and position, ignoring the
 * reply.
 */
package cn.talroro

import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VodBean

suspend fun PlayerViewModel.noDataUpdate(vod: VodBean) {
    RetrofitClient.apiService().reqUpdate(
        AppConfig.getToken(),
        vod.vod_name,
        mVodId.toString(),
        "all",
        0,
        0,
        0
    )
}
