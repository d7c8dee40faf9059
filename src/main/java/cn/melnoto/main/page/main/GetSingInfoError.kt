package cn.melnoto.main.page.main

/***
 * 获取签到数据错误
 */
suspend fun getSingInfoError(e: java.lang.Exception) {

}
