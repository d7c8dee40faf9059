package cn.melnoto.main.page.main

/**
 * 获取专题列表错误
 */
suspend fun getSpecialListError(e: java.lang.Exception) {

}
