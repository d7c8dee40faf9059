/*
 * Receives a banner image error and does nothing with it.
 */
package cn.melnoto.main.page.main

suspend fun onSetNowBannerImgError(any: java.lang.Exception) {

}
