package com.welvovel.base.util

import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewUtils {
    fun init(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
    }
}
