/*
 * Suspending handler whose empty body discards the given exception entirely.
 */
package cn.melnoto.main.page.main

suspend fun getHisBeanError(e: Exception) {}
