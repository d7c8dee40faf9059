/*
 * Clears the submitting flag after the first video page fails.
 */
package cn.melnoto.main.page.main

suspend fun onLoadVodListError(page: Int, model: MainViewModel, e: java.lang.Exception) {
    if (page == 1) {
        model.submitting.value = false
    }
}
