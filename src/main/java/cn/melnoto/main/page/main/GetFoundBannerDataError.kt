/*
 * Takes an exception and drops it; the body does nothing.
 */
package cn.melnoto.main.page.main

suspend fun getFoundBannerDataError(e: java.lang.Exception) {

}
