package cn.talroro

/**
 * The exception is dropped without logging, and the counter call is not retried.
 */
internal fun PlayerViewModel.logDownloadTimesError(it: Exception) {
    // Failures are ignored.
}
