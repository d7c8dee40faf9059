/*
 * Suspends for one vodDownload_times API call and ignores its result.
 */
package cn.talroro

import com.welvovel.base.api.RetrofitClient

internal suspend fun PlayerViewModel.recordVodDownloadTimes() {
    RetrofitClient.apiService().vodDownload_times()
}
