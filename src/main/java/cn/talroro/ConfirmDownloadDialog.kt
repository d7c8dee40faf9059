/*
 * Modal dialog that asks the user to confirm a download and shows the configured download count.
 * Its three buttons each get a ConfirmDownloadDialogClickListener with code 0, 1 or 2. The
 * OnClickDialog listener supplies the enter and showAd callbacks.
 */
package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.welvovel.base.AppConfig

class ConfirmDownloadDialog(context: Context, val listener: OnClickDialog) : Dialog(context, R.style.DefaultDialogStyle) {
    companion object {
        const val TYPE_DEFAULT = 0
    }

    init {
        setContentView(R.layout.dialog_confirm_download)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val tvDownloadTimes = findViewById<TextView>(R.id.tv_download_times)
        // If getConfigInfo() returns null, the safe call yields null, so the label ends with the
        // text "null".
        tvDownloadTimes.text = "当前下载次数：${AppConfig.getConfigInfo()?.download_times}"
        findViewById<TextView>(R.id.tv_close).setOnClickListener(ConfirmDownloadDialogClickListener(this, 0))
        findViewById<TextView>(R.id.tv_show_ad).setOnClickListener(ConfirmDownloadDialogClickListener(this, 1))
        findViewById<TextView>(R.id.tv_enter).setOnClickListener(ConfirmDownloadDialogClickListener(this, 2))
    }


    interface OnClickDialog {
        fun enter()
        fun showAd()
    }
}
