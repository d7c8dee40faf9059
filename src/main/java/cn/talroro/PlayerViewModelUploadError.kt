package cn.talroro

/**
 * The exception is discarded; nothing is logged or retried here.
 */
internal fun PlayerViewModel.logUploadError(exception: Exception) {
    // Upload failures are ignored.
}
