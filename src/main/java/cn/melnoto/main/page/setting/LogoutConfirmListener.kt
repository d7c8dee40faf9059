package cn.melnoto.main.page.setting

import com.welvovel.base.AppConfig
import com.welvovel.base.R
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.ComfirmDialogFragment

/**
 * Confirm button of the logout dialog: forgets the stored user (AppConfig tells the rest of the
 * app) and closes the settings screen. Cancel only closes the dialog.
 */
class LogoutConfirmListener(val activity: SettingActivity, val cd: ComfirmDialogFragment) :
    AbsDialogFragment.OnChildViewClickListener {
    override fun onClick(childId: Int, view: Any?, values: Any?) {
        if (childId == R.id.tv_enter) {
            AppConfig.clearUserInfo()
            activity.finish()
        }
    }
}
