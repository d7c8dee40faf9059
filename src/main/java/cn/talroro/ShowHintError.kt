/*
 * Receives an exception on PlayerViewModel and returns without using it.
 */
package cn.talroro

suspend fun PlayerViewModel.showHintError(e: Exception) {
}
