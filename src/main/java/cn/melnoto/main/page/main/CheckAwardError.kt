package cn.melnoto.main.page.main

/**
 * 查询奖励错误
 */
suspend fun checkAwardError(e: java.lang.Exception) {

}
