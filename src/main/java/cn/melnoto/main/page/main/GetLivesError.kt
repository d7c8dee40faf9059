package cn.melnoto.main.page.main

/**
 * 获取直播信息错误
 */
suspend fun getLivesError(e: java.lang.Exception) {

}
