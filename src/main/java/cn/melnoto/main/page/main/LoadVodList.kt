/*
 * Fetches one page of the filtered video list into model.videoAllBean, setting the submitting flag
 * around the request only when the page is 1.
 */
package cn.melnoto.main.page.main

import com.welvovel.base.api.RetrofitClient

suspend fun loadVodList(
    page: Int,
    model: MainViewModel,
    typeId: String,
    area: String,
    year: String,
    sort: String,
    lang: String
) {
    if (page == 1) {
        model.submitting.value = true
    }

    model.videoAllBean.value =
        RetrofitClient.apiService().getVodList(
            typeId,
            area,
            year,
            sort,
            lang,
            page
        ).apiData()


    if (page == 1) {
        model.submitting.value = false

    }
}
