/*
 * Receives a user profile loading error and does nothing with it.
 */
package cn.melnoto.main.page.main

suspend fun onGetUserProfileError(e: Exception) {
}
