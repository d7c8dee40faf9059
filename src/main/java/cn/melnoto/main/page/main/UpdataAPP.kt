package cn.melnoto.main.page.main

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import com.welvovel.base.util.ToastUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 应用内更新：下载安装包，进度画在 ProgressBar 上，下载完成后打开系统安装界面。
 * 安装包以 appPackage 命名，存在应用自己的下载目录。
 */
class UpdataAPP(val activity: Activity, val appPackage: String?) {
    private val mHandler = Handler(Looper.getMainLooper())

    fun updateAPP(url: String?, progress: ProgressBar) {
        if (url.isNullOrEmpty()) {
            ToastUtil.show("下载地址无效")
            return
        }
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(activity.filesDir, "update")
        dir.mkdirs()
        val apk = File(dir, (if (appPackage.isNullOrEmpty()) "update" else appPackage) + ".apk")
        progress.max = 100
        progress.progress = 0
        OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.post { ToastUtil.show("下载失败，请稍后重试") }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                        val body = it.body!!
                        val total = body.contentLength()
                        var done = 0L
                        apk.outputStream().use { out ->
                            body.byteStream().use { input ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    out.write(buffer, 0, n)
                                    done += n
                                    if (total > 0) {
                                        val percent = (done * 100 / total).toInt()
                                        mHandler.post { progress.progress = percent }
                                    }
                                }
                            }
                        }
                    }
                    mHandler.post {
                        progress.progress = 100
                        install(apk)
                    }
                } catch (e: IOException) {
                    apk.delete()
                    mHandler.post { ToastUtil.show("下载失败，请稍后重试") }
                }
            }
        })
    }

    /** 交给系统安装器（FileProvider 授予读取权限） */
    private fun install(apk: File) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".updatefileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
