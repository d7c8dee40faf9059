/*
 * Routes a ConfirmDownloadDialog button by type: 0 only dismisses, 1 dismisses and asks the
 * listener to show an ad, and any other value enters only when download_times is not zero.
 */
package cn.talroro

import android.view.View

import com.welvovel.base.AppConfig
import com.welvovel.base.util.ToastUtil

class ConfirmDownloadDialogClickListener(private val dialog: ConfirmDownloadDialog,private val type:Int): View.OnClickListener{

    override fun onClick(v: View?) {

        when(type){
            //取消
            0 -> dialog.dismiss()

            //看广告
            1 -> dialog.apply {
                dismiss()
                listener.showAd()
            }

            //检查下载次数后进入
            else -> dialog.apply {
                // configInfo must already be loaded when this button is clicked, because !! throws
                // on null.
                if (AppConfig.configInfo!!.download_times == 0){
                    ToastUtil.show("下次次数不足")
                }else{
                    dismiss()
                    listener.enter()
                }
            }
        }
    }
}
