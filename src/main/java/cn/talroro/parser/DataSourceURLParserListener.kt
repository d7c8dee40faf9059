package cn.talroro.parser

/**
 * Result of resolving one episode of a play source: the playable URL, or failure.
 */
interface DataSourceURLParserListener {
    fun onSuccess(url: String, urlIndex: Int)
    fun onError()
    fun onProgressUpdate(msg: String?)
}
