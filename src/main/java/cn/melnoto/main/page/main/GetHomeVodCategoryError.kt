package cn.melnoto.main.page.main

/**
 * 获取首页分类错误
 */
suspend fun getHomeVodCategoryError(e: java.lang.Exception) {

}
