package cn.melnoto.main.page.main

/**
 * 获取首页类型数据错误
 */
suspend fun getHomeVodTypeDataError(e: java.lang.Exception) {

}
