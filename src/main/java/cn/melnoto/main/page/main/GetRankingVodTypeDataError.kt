package cn.melnoto.main.page.main

/**
 * 获取排行错误
 */
suspend fun getRankingVodTypeDataError(e: java.lang.Exception) {

}
