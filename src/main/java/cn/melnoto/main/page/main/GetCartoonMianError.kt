package cn.melnoto.main.page.main

/**
 * 获取漫画首页错误
 */
suspend fun getCartoonMianError(e: java.lang.Exception) {

}
