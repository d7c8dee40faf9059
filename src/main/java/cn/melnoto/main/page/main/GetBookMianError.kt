package cn.melnoto.main.page.main

/**
 * 获取书籍首页错误
 */
suspend fun getBookMianError(e: java.lang.Exception) {

}
