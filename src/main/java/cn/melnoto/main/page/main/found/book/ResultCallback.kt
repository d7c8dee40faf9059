package cn.melnoto.main.page.main.found.book

/**
 * Result of a NovelApi fetch, called on the fetching thread: onFinish with the chapters
 * (ArrayList<Chapter>) or the chapter content (String) and code 0, onError when the fetch failed.
 * A lambda gives onResult, which onFinish hands the result to; errors are then only logged.
 */
fun interface ResultCallback {
    fun onResult(result: Any?)

    fun onFinish(result: Any?, code: Int) = onResult(result)

    fun onError(e: Exception) {}
}
