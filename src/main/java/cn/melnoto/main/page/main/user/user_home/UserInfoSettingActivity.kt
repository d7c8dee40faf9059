/*
 * Shows and edits the user's profile screen: initData asks the view model to load the profile, and
 * observe binds the profile and edit-result LiveData to UserInfoObserver in modes 0 and 1. Taps on
 * the sex field and the submit button go to UserInfoClickListener in modes 0 and 1. An avatar
 * picked in ChangeAvatarActivity returns through onActivityResult, is written into the loaded
 * profile bean and is shown at once.
 */
package cn.melnoto.main.page.main.user.user_home

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import cn.melnoto.main.R
import cn.melnoto.main.page.setting.change.ChangeAvatarActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

/**
 * Both constructor parameters have defaults, so the no-argument instance the system creates uses
 * this layout and light mode.
 */
class UserInfoSettingActivity(@LayoutRes private val layoutId: Int = R.layout.activity_user_info_setting, private val lightMode:Boolean = true):
    BaseVmActivity<UserInfoSettingViewModel>() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }

    override fun initData() {
        mViewModel.getUserProfile()
    }

    override fun initView() {
        setBackIsWhite(false)
        setHeadBackgroundColor(R.color.white)
        setHeadTitleColor(R.color.text_color)
        setHeadTitle("个人资料")
        findViewById<LinearLayout>(R.id.ll_sel_acatar).setOnClickListener {
            // Request code 639 must match the check in onActivityResult, or the chosen avatar is
            // ignored.
            startActivityForResult(Intent(this, ChangeAvatarActivity::class.java), 639)
        }
        findViewById<TextView>(R.id.tv_sex).setOnClickListener(UserInfoClickListener(this, 0))
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            UserInfoClickListener(this, 1).onClick(it)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.mUserProfileBean.observe(this, UserInfoObserver(this, 0))
        mViewModel.mEditUserInFo.observe(this, UserInfoObserver(this, 1))
    }

    override fun onActionClick() {
        super.onActionClick()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when{
            // Result carrying the newly chosen avatar
            resultCode == 1 && requestCode == 639 ->{
                val avatar = data!!.getStringExtra("user_avatar")
                // The bean is changed in place, so observers are not notified, and nothing is
                // stored if the profile has not loaded yet.
                mViewModel.mUserProfileBean.value?.user_portrait = avatar.toString()
                GlideUtil.loadImage(this, avatar, findViewById<ImageView>(R.id.civ_user), GlideUtil.getRoundAvatarOption())
            }
        }
    }

    /**
     * Makes the dialog full width at the bottom with no padding, and does nothing if it has no
     * window.
     */
    fun popFromBottom(dialog: Dialog) {
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            decorView?.setPadding(0, 0, 0, 0)

            val attributes = attributes
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The changed layout params take effect only once they are assigned back to the
            // window.
            this.attributes = attributes
        }
    }

    override fun viewModelClass(): Class<UserInfoSettingViewModel> {
        return UserInfoSettingViewModel::class.java
    }
}
