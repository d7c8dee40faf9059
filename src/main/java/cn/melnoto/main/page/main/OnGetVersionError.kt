/*
 * Receives a version check error and does nothing with it.
 */
package cn.melnoto.main.page.main

suspend fun onGetVersionError(e: Exception) {
}
