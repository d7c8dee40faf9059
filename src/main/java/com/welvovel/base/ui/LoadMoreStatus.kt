package com.welvovel.base.ui

enum class LoadMoreStatus {
    LOADING, COMPLETED, ERROR, END
}
