/*
 * Receives a liked-video list loading error and does nothing with it.
 */
package cn.melnoto.main.page.main

suspend fun onGetVodLikeListError(e: Exception) {
}
