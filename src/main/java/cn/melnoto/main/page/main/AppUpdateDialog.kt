/*
 * Shows an update prompt built from an AppUpdateBean and hands its button taps to
 * UpdateDialogClickListener, giving each view its own instance tagged with a number. The layout is
 * set in init, and onCreate then fills in the text and decides which buttons appear based on
 * is_required and type. showDialog1 opens a second dialog with permission options, whose buttons
 * use the same listener class with their own tags.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.melnoto.main.R

import com.blankj.utilcode.util.ScreenUtils
import com.welvovel.base.bean.AppUpdateBean

class AppUpdateDialog(var activity: Activity, val data: AppUpdateBean) :
    Dialog(activity, R.style.DefaultDialogStyle) {
    val updateBean get() = data
    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        setContentView(R.layout.dialog_app_update_tip)
    }

    val mHandler = Handler()
    var permissions =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    var dialog: Dialog? = null
    /** 是否正在下载*/
    var isDownLoading = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // Back press can close the dialog only when is_required is 0, and outside taps never close
        // it.
        setCancelable(data.is_required == 0)


        if (data.is_required == 0) {
            findViewById<TextView>(R.id.tvUpdate).text = "以后再说"
            findViewById<TextView>(R.id.tvUpdate).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvUpdate).visibility = View.GONE
        }
        // A non-zero is_required hides this button, but type 3 below shows it again with a
        // different label.
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener(UpdateDialogClickListener(this,2))
        var window = window!!
        var params = window.attributes
        if (params != null) {
            params.gravity = Gravity.CENTER
            // The width is 98% of the screen, truncated to an integer, so a 1080 px screen gives
            // 1058 px.
            params.width = (ScreenUtils.getScreenWidth() * 0.98).toInt()
        }

        findViewById<TextView>(R.id.tvMsg).text = data.summary
        findViewById<TextView>(R.id.new_version).text = data.version

        // Tag 3 stays in place only when type is not 1, because type 1 replaces it with tag 4
        // below.
        findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener(UpdateDialogClickListener(this,3))

        if (data.type == 1) {
            findViewById<TextView>(R.id.tvAppUpdate).text = "前往下载"
            findViewById<TextView>(R.id.tvAppUpdate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener(UpdateDialogClickListener(this,4))
        } else if (data.type == 2) {
        } else if (data.type == 3) {
            // Type 3 shows both buttons, and tvUpdate keeps its tag-2 listener under the new
            // label.
            findViewById<TextView>(R.id.tvUpdate).text = "浏览器下载"
            findViewById<TextView>(R.id.tvUpdate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAppUpdate).visibility = View.VISIBLE
        }

    }
    fun showDialog1() {
        // Each call builds a new Dialog and overwrites the dialog field.
        dialog =  Dialog(context, R.style.CenterDialogStyle)
        val v: View = View.inflate(context, R.layout.dialog_permission, null)
        v.findViewById<View>(R.id.setting).setOnClickListener(UpdateDialogClickListener(this,0))
        v.findViewById<View>(R.id.setting2).setOnClickListener(UpdateDialogClickListener(this,1))
        var mlp = dialog!!.window?.attributes
        if (mlp != null) {
            mlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (mlp != null) {
            mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialog!!.window?.attributes = mlp
        dialog!!.window?.setGravity(Gravity.CENTER)
        // The window attributes object also serves as the layout params for the content view, so
        // the view fills the width and wraps its height.
        dialog!!.addContentView(v, mlp)
        dialog!!.show()
    }

}
