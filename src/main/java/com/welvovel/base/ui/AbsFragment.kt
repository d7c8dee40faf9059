/*
 * Provides a base fragment that inflates a layout supplied by the subclass, sizes an optional
 * status-bar spacer, and offers helpers that show and style a shared header with a title, a back
 * icon and a right-hand action. Each header helper looks up its view by id in the fragment's view
 * and does nothing if the view or that id is absent, so they only take effect once onCreateView
 * has returned. Clicks on the right-hand text action go to onActionClick, which subclasses
 * override. initPermission requests the permissions array and, when a storage permission is denied
 * forever, shows a dialog that can open the app's settings page.
 */
package com.welvovel.base.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.welvovel.base.R
import com.welvovel.base.util.PlayerUtils

abstract class AbsFragment : Fragment() {
    var mTag: String? = null
    /**
     * Only stored here, by setOnViewClickListener.
     */
    var mListener: OnViewClickListener? = null
    /**
     * Holds the dialog most recently built by showDialog1, so that dismissPermissionDialog can
     * close it.
     */
    var dialogPermission: Dialog? = null
    /**
     * Requested by initPermission; it is a var, so a subclass can replace it before making that
     * call.
     */
    var permissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(getLayoutId(), container, false)
        rootView.findViewById<View>(R.id.view_status_bar)?.let {
            // The spacer gets the portrait status-bar height, truncated by toInt, so a height of
            // 24.75 becomes 24 pixels.
            it.layoutParams.height = PlayerUtils.getStatusBarHeightPortrait(mContext).toInt()
        }
        return rootView
    }


    /**
     * Hook that the right-hand text action and actionClick call; it does nothing by default.
     */
    open fun onActionClick() {

    }

    open fun onBackPressed(): Boolean {
        return false
    }


    /**
     * GONE also takes away the header's space in the layout, not just its drawing.
     */
    fun setHeadVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.head_layout)?.let {
            if (visible) it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
    }

    fun setHeadTitle(title: String?) {
        view?.findViewById<TextView>(R.id.tv_head_title)?.let {
            it.text = title
        }
    }

    /**
     * color is a color resource id that resources.getColor resolves, not an ARGB value; an id that
     * does not exist throws Resources.NotFoundException.
     */
    fun setHeadTitleColor(color: Int) {
        view?.findViewById<TextView>(R.id.tv_head_title)?.let {
            it.setTextColor(resources.getColor(color))
        }
    }

    /**
     * Shows the back icon, picks the white or the default image, and makes a tap finish the whole
     * host activity.
     */
    fun setBackIsWhite(isWhite: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_head_back)?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(if (isWhite) R.mipmap.icon_back_white else R.mipmap.icon_back)
            it.setOnClickListener { v -> finishActivityOnClick(v) }
        }
    }

    fun setHeadBackVisible(visible: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_head_back)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setHeadBackgroundColor(color: Int) {
        view?.findViewById<View>(R.id.head_layout)?.let {
            it.setBackgroundColor(resources.getColor(color))
        }
    }

    /**
     * int is a drawable resource id; no click listener is attached to the image here.
     */
    fun setHeadRightImg(int: Int) {
        view?.findViewById<ImageView>(R.id.iv_head_action)?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(int)
        }
    }

    /**
     * Hides the image action so that only the text action shows, and routes its taps to
     * onActionClick.
     */
    fun setHeadRightText(text: String?) {
        view?.findViewById<TextView>(R.id.tv_head_action)?.let {
            it.visibility = View.VISIBLE
            it.text = text
            it.setOnClickListener { v -> dispatchActionClick(v) }
        }
        view?.findViewById<ImageView>(R.id.iv_head_action)?.let {
            it.visibility = View.GONE
        }
    }

    fun setHeadRightTextColor(color: Int) {
        view?.findViewById<TextView>(R.id.tv_head_action)?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(resources.getColor(color))
        }
    }

    /**
     * TextView.textSize is read in scaled pixels (sp).
     */
    fun setHeadRightTextSize(size: Float) {
        view?.findViewById<TextView>(R.id.tv_head_action)?.let {
            it.visibility = View.VISIBLE
            it.textSize = size
        }
    }

    fun actionClick(v: View) {
        onActionClick()
    }

    /**
     * Reacts only when the view's id is iv_head_back, and hands the press to the activity's back
     * handling instead of finishing it.
     */
    fun backClick(v: View) {
        when (v.id) {
            R.id.iv_head_back -> {
                requireActivity().onBackPressed()
            }
        }
    }

    fun initPermission() {
        // The theme callback makes the permission request screen full screen; onGranted is left
        // empty.
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.FullCallback {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onDenied(
                    deniedForever: MutableList<String>,
                    denied: MutableList<String>
                ) {
                    // Set when any permission denied forever is a storage permission. For example,
                    // deniedForever = [WRITE_EXTERNAL_STORAGE] shows the dialog, while an empty
                    // deniedForever shows nothing.
                    var bln = false
                    deniedForever.let {
                        if (it.size > 0) {
                            for (i in 0 until it.size) {
                                if (it.get(i) == Manifest.permission.READ_EXTERNAL_STORAGE || it.get(
                                        i
                                    ) == Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) {
                                    bln = true
                                }
                            }
                            if (bln) {
                                showDialog1()
                            }
                        }
                    }

                }

                override fun onGranted(permissionsGranted: MutableList<String>) {

                }
            }).theme { activity -> ScreenUtils.setFullScreen(activity) }.request()
    }

    /**
     * Carries an integer code and an optional payload.
     */
    interface OnViewClickListener {
        fun onClick(code: Int, data: Any?)
    }

    open fun setOnViewClickListener(listener: OnViewClickListener?) {
        mListener = listener
    }


    /**
     * Hook that does nothing by default.
     */
    open fun refresh(obj: Any?) {}

    fun showDialog1() {
        // A new dialog is built on each call and replaces the stored reference.
        dialogPermission = Dialog(mContext, R.style.CenterDialogStyle)
        val contentView: View =
            View.inflate(mContext, R.layout.dialog_permission, null)
        val setting = contentView.findViewById<View>(R.id.setting)
        setting.setOnClickListener { v -> openAppSettings(v) }
        val setting2 = contentView.findViewById<View>(R.id.setting2)
        setting2.setOnClickListener { v -> dismissPermissionDialog(v) }

        val window = dialogPermission!!.window
        var params: WindowManager.LayoutParams? = null
        window?.let {
            params = window.attributes
        }
        // The dialog fills the screen width and wraps its content height, centered by the gravity
        // set below.
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialogPermission!!.window?.attributes = params
        dialogPermission!!.window?.setGravity(Gravity.CENTER)
        dialogPermission!!.addContentView(contentView, params)
        dialogPermission!!.show()
    }

    private fun openAppSettings(view: View?) {
        // Builds an intent that opens this application's system details page, where the user can
        // grant the denied permissions.
        var intent = IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().packageName, true)
        mContext.startActivity(intent)
    }

    private fun dismissPermissionDialog(view: View?) {
        dialogPermission?.let { it.dismiss() }
    }

    private fun finishActivityOnClick(view: View?) {
        requireActivity().finish()
    }

    private fun dispatchActionClick(view: View?) {
        onActionClick()
    }
}
