/*
 * Shows a cancelable task info dialog in the centre of the screen, sized to 70% of screen width
 * and 50% of height, using the dialog_common_task layout. Its enter and content views are wired to
 * TaskInFoClickListener, which reports tv_enter or tv_cancel to childClickListener and then
 * dismisses the dialog.
 */
package cn.melnoto.main.page.main.user.score

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView

import cn.melnoto.main.R

import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.util.DensityUtils

class TaskInFoFragment : AbsDialogFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun setWindowAttributes(window: Window?) {
        val attributes = window!!.attributes
        // On a 1080 by 1920 screen, the window comes out 756 by 960.
        attributes.width = (DensityUtils.getScreenWidth(mContext!!) * 0.7).toInt()
        attributes.height = (DensityUtils.getScreenHeight(mContext!!) * 0.5).toInt()
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }

    override fun isCancelableDialog(): Boolean {
        return true
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_task
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViewById<TextView>(R.id.tv_enter)?.setOnClickListener(TaskInFoClickListener(this, DEFAULT_POSITION))
        // The content view uses kind 1, so tapping it is reported as tv_cancel, not tv_enter.
        findViewById<TextView>(R.id.tv_content)?.setOnClickListener(TaskInFoClickListener(this, 1))
    }
}
