/*
 * Handles LiveData values for the avatar-change screen, with kind deciding how each value is read.
 * Kind 0 treats it as a page of avatars to add to the activity's list. Any other kind treats it as
 * the server reply to saving the chosen avatar. It reads and writes the activity's pg, avatarList,
 * adapter and user_avatar.
 */
package app.avatar.observer

import androidx.lifecycle.Observer
import cn.melnoto.main.R
import cn.melnoto.main.page.setting.change.ChangeAvatarActivity
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.AvatarListBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AvatarChangeObserver(
    val activity: ChangeAvatarActivity,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                it as AvatarListBean?
                if (it != null) {
                    // When the reported total equals the current page number pg, this is the last
                    // page and load-more is switched off; for example, total 3 with pg 3 stops
                    // further loading.
                    if (it.total == activity.pg) {
                        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    }
                    // Rows are appended and never replace earlier ones; list!! throws if a
                    // non-null bean arrives without a list.
                    activity.avatarList.addAll(it.list!!)
                    activity.adapter.notifyDataSetChanged()
                }
                // This sits outside the null check, so the load-more spinner stops even when the
                // value is null.
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
            }
            else -> {
                it as SmsBean?
                if (it != null) {
                    ToastUtil.show(it.msg)
                    // The message is shown for every non-null reply, but only code 1 updates the
                    // cached user and leaves the screen.
                    if (it.code == 1) {
                        val userInfo = AppConfig.userInfo
                        userInfo?.user_portrait = activity.user_avatar
                        // The cached user info takes the avatar the activity picked and is then
                        // saved back; the !! throws when no user info is cached.
                        AppConfig.reSetUserInfo(AppConfig.userInfo!!)
                        activity.onBackPressed()
                    }
                }
            }
        }
    }
}
