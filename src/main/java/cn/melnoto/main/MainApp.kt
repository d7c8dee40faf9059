/*
 * Application startup, run once per process: after the base class runs its setup, this gives each
 * non-default process its own WebView data directory, makes ExoPlayer the video player engine,
 * initialises the M3U8 library and hands the application instance to BookManager.
 */
package cn.melnoto.main

import android.app.Application
import android.os.Build
import android.webkit.WebView
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import com.welvovel.base.BaseApp
import jaygoo.library.m3u8downloader.M3U8Library
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

open class MainApp : BaseApp() {
    var mLeboSuccess = false

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //非默认进程使用单独的WebView数据目录
            val processName = Application.getProcessName()
            // WebView cannot share one data directory between processes, so each extra process
            // gets a suffix named after itself.
            if (packageName != processName) { //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setPlayerFactory(ExoMediaPlayerFactory.create()) //使用ExoPlayer解码
                .build()
        )
        M3U8Library.init(this)
        // instance!! throws here if the base class has not set instance by this point.
        BookManager.saveApplication(instance!!)
    }


}
