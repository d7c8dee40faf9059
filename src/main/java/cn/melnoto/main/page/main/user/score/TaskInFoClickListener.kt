/*
 * Passes a dialog button click on to the fragment's childClickListener as either tv_enter or
 * tv_cancel, depending on kind, then dismisses the fragment, even when no listener is set.
 */
package cn.melnoto.main.page.main.user.score

import android.view.View

import cn.melnoto.main.R

/**
 * 封装的点击事件
 */
class TaskInFoClickListener(private val fragment: TaskInFoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            TaskInFoFragment.DEFAULT_POSITION -> {
                fragment.childClickListener?.onClick(R.id.tv_enter, null, null)
                fragment.dismiss()
            }
            else -> {
                fragment.childClickListener?.onClick(R.id.tv_cancel, null, null)
                fragment.dismiss()
            }
        }
    }
}
