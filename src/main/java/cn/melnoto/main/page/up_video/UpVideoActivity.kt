/*
 * Shows the upload-video header and, for a logged-in user, their round portrait and nickname;
 * initData does nothing.
 */
package cn.melnoto.main.page.up_video

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import cn.melnoto.main.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

class UpVideoActivity : BaseVmActivity<UpVideoViewModel>() {
    override fun viewModelClass(): Class<UpVideoViewModel> {
        return UpVideoViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_video
    }

    override fun getLightMode() = true

    override fun initView() {
        setHeadTitle("上传视频")
        // For a user who is not logged in, the avatar and name views keep whatever the layout
        // gives them.
        if (AppConfig.isLogin()) {
            // The portrait is loaded only for a non-empty URL, but the nickname is set either way
            // and may be set to null.
            if (!TextUtils.isEmpty(AppConfig.getUserInfo()?.user_portrait)) {
                Glide.with(mContext!!).load(AppConfig.getUserInfo()?.user_portrait)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<ImageView>(R.id.civ_user))
            }
            findViewById<TextView>(R.id.tv_name).text = AppConfig.getUserInfo()?.user_nick_name
        }
    }

    override fun initData() {
    }
}
