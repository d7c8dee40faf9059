/*
 * Non-cancelable, centered dialog that tells the user the app has a new name, filled from the
 * AppUpdateBean's name and icon. Its button passes action 0 to ToNewAppDialogClickListener.
 * showDialog1 builds a second, separate permission dialog, stores it in the dialog field, and
 * wires its two buttons to actions 1 and 2 of the same listener. The layout is set in init, so its
 * views already exist when onCreate binds them.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.melnoto.main.R
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.util.GlideUtil

@Suppress("DEPRECATION")
class ToNewAppDialog(var activity: Activity, val data: AppUpdateBean?) :
    Dialog(activity, R.style.DefaultDialogStyle) {

    /**
     * Holds the permission dialog created by showDialog1 and stays null until that runs.
     */
    var dialog: Dialog? = null

    companion object {
        const val DEFAULT_CODE = 0
    }

    var isDownLoading = false

    init {
        setContentView(R.layout.dialog_to_new_app)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither outside touches nor back press close it, so the user can only leave through the
        // button.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        val window = this.window
        val params = window!!.attributes
        if (params != null) {
            params.gravity = Gravity.CENTER
        }

        // If data or app_name is null, the string template writes the text null into the message.
        findViewById<TextView>(R.id.tv_content).text = "正式更名为：${data?.app_name}！此次更新不会覆盖，更新安装后手机上会多一个 ${data?.app_name}APP，请使用最新版本!"
        findViewById<TextView>(R.id.tvAppUpdate).text = "点击进入《${data?.app_name}》"
        GlideUtil.loadImage(activity, data?.app_icon, findViewById(R.id.app_logo))
        findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener(ToNewAppDialogClickListener(this, 0))
    }

    fun showDialog1() {
        dialog = Dialog(context, R.style.CenterDialogStyle)
        val v: View = View.inflate(context, R.layout.dialog_permission, null)
        v.findViewById<View>(R.id.setting).setOnClickListener(ToNewAppDialogClickListener(this, 1))
        v.findViewById<View>(R.id.setting2).setOnClickListener(ToNewAppDialogClickListener(this,2))
        //设置弹框的布局参数
        var params: WindowManager.LayoutParams? = null

        // Takes the window's own attribute object, then stretches it to full width and content
        // height before giving it back.
        dialog!!.window?.attributes?.let {
           params = it
        }
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialog!!.window?.attributes = params
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.addContentView(v, params)
        dialog!!.show()
    }

    var permissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val mHandler: Handler = Handler()

}
