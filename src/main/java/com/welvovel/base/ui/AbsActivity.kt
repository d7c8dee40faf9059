/*
 * Base activity whose onCreate calls the setNotittle hook before the platform onCreate, sets
 * FLAG_SECURE when lp is true, sets the layout from getLayoutId, hands control to main, and then
 * sizes an optional status bar spacer. Header helpers look up fixed view ids and do nothing when
 * the current layout lacks that view. showProgressDialog reuses one ProgressDialogFragment and
 * drops repeated calls made in the same main-loop pass. Permissions are requested three ways:
 * PermissionUtils with a settings dialog on storage denial, plain requestPermissions, and
 * XXPermissions callbacks that run a success lambda.
 */
package com.welvovel.base.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.welvovel.base.R
import com.welvovel.base.ext.showToast
import com.welvovel.base.util.PlayerUtils
import com.welvovel.base.util.ToastUtil
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

abstract class AbsActivity : AppCompatActivity() {
    var mTag: String? = null
    var mContext: Context? = null
    private  var progressDialogFragment: ProgressDialogFragment? = null
    /**
     * Re-entry guard for showProgressDialog. It is set on entry and cleared by a posted message,
     * so calls made before the looper runs again return early.
     */
    private var tag = false
    /**
     * Read once in onCreate before setContentView. Subclasses override it to true to block
     * screenshots of this window.
     */
    open val lp = false
    /**
     * Default set used by initPermission, requestPermission() and requeRead. It is a var, so a
     * subclass can replace it before calling them.
     */
    var permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * PermissionUtils reports granted and denied lists separately. Only onDenied acts, and a grant
     * needs no follow-up. The theme callback makes the permission request screen full screen.
     */
    fun initPermission() {
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.FullCallback {
                @RequiresApi(api = 23)
                override fun onDenied(list: List<String>, list1: List<String>) {
                    if (list.size > 0) {
                        var needDialog = false
                        // The dialog is wanted only if at least one denied entry is one of the two
                        // storage permissions. For example, denied = [CAMERA] shows nothing.
                        for (i in list.indices) {
                            if (list[i] == Manifest.permission.READ_EXTERNAL_STORAGE || list[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                needDialog = true
                            }
                        }
                        if (needDialog) {
                            showDialog1()
                        }
                    }
                }

                override fun onGranted(list: List<String>) {}
            })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }
    var dialogPermission: Dialog? = null
    /**
     * Builds a new Dialog on every call and keeps it in dialogPermission so the second button can
     * dismiss it. The first button opens the app's system details page but leaves the dialog open.
     */
    fun showDialog1() {
        dialogPermission = Dialog(this, R.style.CenterDialogStyle)
        val view = View.inflate(mContext, R.layout.dialog_permission, null)
        view.findViewById<View>(R.id.setting).setOnClickListener {
            startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().packageName, true))
        }
        view.findViewById<View>(R.id.setting2).setOnClickListener {
            dialogPermission?.dismiss()
        }
        // The window attributes get full width and content height, and the same object is also
        // passed as the layout params for the inflated view.
        val attributes = dialogPermission!!.window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogPermission!!.window?.attributes = attributes
        dialogPermission!!.window?.setGravity(Gravity.CENTER)
        dialogPermission!!.addContentView(view, attributes)
        dialogPermission!!.show()
    }

    /**
     * Hook that runs before super.onCreate, so window features requested here take effect before
     * any content is set.
     */
    open fun setNotittle() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNotittle()
        super.onCreate(savedInstanceState)

        mTag = javaClass.simpleName
        mContext = this

        if (lp) {
            //禁止截屏
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // main runs after the content view exists, so subclasses can call findViewById and the
        // header helpers inside it.
        setContentView(getLayoutId())
        main(savedInstanceState)
        //处理非全面屏手机适配statusbar问题
        val vStatusBar = findViewById<View>(R.id.view_status_bar)
        // Runs after main, so it overrides any height main gave the spacer. The status bar height
        // is truncated to whole pixels by toInt.
        vStatusBar?.run {
            val height = PlayerUtils.getStatusBarHeightPortrait(this@AbsActivity)
            layoutParams.height = height.toInt()//需要加上状态栏高度
        }
    }

    abstract fun getLayoutId():Int

    abstract fun main(savedInstanceState: Bundle?)

    open fun onActionClick() {}

    fun setBackIsWhite(isWhite:Boolean) {
        findViewById<ImageView>(R.id.iv_head_back)?.setImageResource(if (isWhite)R.mipmap.icon_back_white else R.mipmap.icon_back)
    }

    fun setHeadBackgroundColor(res:Int) {
        findViewById<View>(R.id.head_layout)?.setBackgroundResource(res)
    }

    fun setBackImageDrawable(res:Int) {
        val back = findViewById<ImageView>(R.id.iv_head_back)
        var unwrappedDrawable: Drawable? = back?.drawable
        // res is applied directly as the filter colour with SRC_ATOP, tinting the back icon's
        // current drawable in place. The icon must already have a drawable.
        unwrappedDrawable!!.setColorFilter(res, PorterDuff.Mode.SRC_ATOP)
        back?.setImageDrawable(unwrappedDrawable)
    }

    fun setHeadTitle(title:String?) {
        findViewById<TextView>(R.id.tv_head_title)?.text = title
    }

    fun setHeadTitleColor(res: Int) {
        // res is a colour resource id here, resolved through resources, unlike
        // setBackImageDrawable.
        findViewById<TextView>(R.id.tv_head_title)?.setTextColor(resources.getColor(res))
    }

    /**
     * Showing right-hand text hides the right-hand image. setHeadRightImg does not hide the text,
     * so calling both leaves both visible.
     */
    fun setHeadRightText(title:String?) {
        findViewById<TextView>(R.id.tv_head_action)?.run {
            visibility = View.VISIBLE
            text = title
        }
        findViewById<ImageView>(R.id.iv_head_action)?.run {
            visibility = View.GONE
        }
    }

    fun setHeadRightTextColor(res:Int) {
        findViewById<TextView>(R.id.tv_head_action)?.run {
            visibility = View.VISIBLE
            setTextColor(this@AbsActivity.resources.getColor(res))
        }
    }

    fun setHeadRightTextSize(size:Float) {
        findViewById<TextView>(R.id.tv_head_action)?.run {
            visibility = View.VISIBLE
            textSize = size
        }
    }

    fun setHeadRightImg(res:Int) {
        findViewById<ImageView>(R.id.iv_head_action)?.run {
            visibility = View.VISIBLE
            setImageResource(res)
        }
    }

    fun setBackVisible(visible:Boolean) {
        findViewById<ImageView>(R.id.iv_head_back)?.visibility = if(visible)View.VISIBLE else View.GONE
    }

    fun setHeadVisible(visible:Boolean) {
        findViewById<View>(R.id.head_layout)?.visibility = if(visible)View.VISIBLE else View.GONE
    }

    /**
     * The fragment is created once and reused. The isAdded check avoids adding it twice while it
     * is already showing.
     */
    fun showProgressDialog(@StringRes messageId: Int) {
        if (tag) return
        tag = true
        if (progressDialogFragment == null) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        if (!progressDialogFragment!!.isAdded) {
            progressDialogFragment!!.show(supportFragmentManager, messageId, false)
        }
        Handler().post { tag = false }
    }

    fun hideProgressDialog() {
        // Does nothing if the dialog was never shown. The fragment instance is kept for the next
        // showProgressDialog.
        progressDialogFragment?.dismiss()
    }

    /**
     * Takes a View so it fits the signature a layout's android:onClick attribute requires. The
     * same applies to actionClick, which forwards to the overridable onActionClick.
     */
    fun backClick(v: View) {
        onBackPressed()
    }

    fun actionClick(view: View?) {
        onActionClick()
    }

    fun toast(msg:String) {
        // msg cannot be null here, so only "" is filtered out.
        if (TextUtils.isEmpty(msg)) return
        showToast(msg)
    }

    abstract fun getLightMode(): Boolean

    companion object {
        /**
         * Overlay permission, checked and requested by requePer.
         */
        val PICTURE_PERMISSION = arrayOf(
            Manifest.permission.SYSTEM_ALERT_WINDOW
        )
        private const val REQUEST_CODE = 1234
    }

    fun requestPermission() {
        requestPermission(permissions)
    }

    fun requestPermission(permissions: Array<String>) {
        // Below Android M, permissions are granted at install time, so no request is made. Results
        // for REQUEST_CODE arrive through the activity's permission-result callback, which is not
        // overridden here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions,
                REQUEST_CODE
            )
        }
    }
    /**
     * Runs the lambda at once if the permission is already held. Otherwise it runs the lambda from
     * hasPermission even when isAll is false. On denial, a toast picks one of two messages by
     * quick.
     */
    open fun requePer(getPermissionSuccess:()->Unit){
        if (XXPermissions.hasPermission(this,PICTURE_PERMISSION)){
            getPermissionSuccess()
        }else{
            XXPermissions.with(this).permission(PICTURE_PERMISSION).request(object :
                OnPermission {
                override fun hasPermission(
                    granted: MutableList<String>,
                    isAll: Boolean
                ) {
                   getPermissionSuccess()
                }

                override fun noPermission(
                    denied: MutableList<String>,
                    quick: Boolean
                ) {
                    ToastUtil.show(if (quick) "被永久拒绝授权，请手动授予权限" else "获取权限失败")
                }

            })
        }
    }

    /**
     * Same flow as requePer, but for the permissions array.
     */
    open fun requeRead(getPermissionSuccess: () -> Unit){
        if (XXPermissions.hasPermission(this,permissions)){
            getPermissionSuccess()
        }else{
            XXPermissions.with(this).permission(
                permissions
            ).request(object :
                OnPermission {
                override fun hasPermission(
                    granted: MutableList<String>,
                    isAll: Boolean
                ) {
                    getPermissionSuccess()
                }

                override fun noPermission(
                    denied: MutableList<String>,
                    quick: Boolean
                ) {
                    ToastUtil.show(if (quick) "被永久拒绝授权，请手动授予权限" else "获取权限失败")
                }

            })
        }
    }
}
