/*
 * Prints the exception's stack trace and otherwise leaves the failure unhandled.
 */
package cn.melnoto.main.page.main

suspend fun getHostError(it: Exception) {
    it.printStackTrace()
}
