package cn.melnoto.main.page.main

/***
 * 获取分享信息错误
 */
suspend fun getShareInfoError(e: java.lang.Exception) {

}
