/*
 * Applies a LiveData value to the user page in one of three ways, chosen by the code given at
 * construction. Code 0 stores an invite link in preferences. Code 1 fills the sign-in list, the
 * day counter and the sign button. Any other code merges login data into `AppConfig.userInfo` and
 * redraws the profile. The casts are unchecked, so each instance must observe data of the type its
 * code expects.
 */
package cn.melnoto.main.page.main.user

import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.InviteBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.util.putSpValue

/**
 * The fragment is public and the code is private.
 */
class UserDataObserver(
    val fragment: UserFragment2,
    private val action: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (action) {
            0 ->
                fragment.apply {
                    t as InviteBean
                    // The link is saved under the preference key "link".
                    putSpValue(mContext, "link", t.link)
                }
            1 ->
                fragment.apply {
                    // The nullable cast lets a null value pass, and the `if` below then skips all
                    // UI work.
                    t as SignInfoBean?
                    if (null != t) {
                        // A new adapter is built on every emission from the list in this value.
                        requireView().findViewById<RecyclerView>(R.id.recycler).adapter =
                            UserFragment2.MyAdapter(t.list)
                        requireView().findViewById<TextView>(R.id.tv_sign_num).text =
                            t.days.toString()
                        // A value of 1 gives the outlined style and the `main` colour. The label
                        // text written in each branch is what `UserActionClickListener` code 5
                        // compares against, so the literals must match across both files.
                        if (t.is_sign() == 1) {
                            requireView().findViewById<TextView>(R.id.tv_sign)
                                .setBackgroundResource(R.drawable.shape_sign_r13_line)
                            requireView().findViewById<TextView>(R.id.tv_sign).text = "查看更多"
                            requireView().findViewById<TextView>(R.id.tv_sign).setTextColor(
                                requireContext().resources.getColor(
                                    R.color.main
                                )
                            )
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_sign).text = "立即签到"
                            requireView().findViewById<TextView>(R.id.tv_sign).setTextColor(
                                requireContext().resources.getColor(
                                    R.color.text_color
                                )
                            )

                            requireView().findViewById<TextView>(R.id.tv_sign)
                                .setBackgroundResource(R.drawable.shape_sign_r13)
                        }
                    }
                }
            else ->
                fragment.apply {
                    // Only these eight fields are copied onto the stored user, which must already
                    // exist, since `!!` throws otherwise. `reSetUserInfo` then receives that same
                    // object.
                    t as LoginDataBean
                    AppConfig.userInfo!!.user_sex = t.user_sex
                    AppConfig.userInfo!!.point = t.point
                    AppConfig.userInfo!!.message_num = t.message_num
                    AppConfig.userInfo!!.up_num = t.up_num
                    AppConfig.userInfo!!.follow = t.follow
                    AppConfig.userInfo!!.fans = t.fans
                    AppConfig.userInfo!!.user_nick_name = t.user_nick_name
                    AppConfig.userInfo!!.user_portrait = t.user_portrait
                    AppConfig.reSetUserInfo(AppConfig.userInfo!!)
                    refreshUserInfo()
                }
        }
    }
}
