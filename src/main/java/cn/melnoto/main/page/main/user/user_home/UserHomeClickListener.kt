/*
 * Routes clicks on a user's home page by kind: 0 to 2 open the up, fans and follow lists for the
 * viewed user id, 3 and 4 open profile settings, 5 follows and any other kind unfollows, both
 * through the activity's view model.
 */
package cn.melnoto.main.page.main.user.user_home

import android.content.Intent
import android.view.View
import cn.melnoto.main.page.main.user.message.MessageFansActivity
import cn.melnoto.main.page.main.user.message.MessageFollowActivity
import cn.melnoto.main.page.main.user.message.MessageUpActivity
import com.welvovel.base.AppConfig

/**
 * 用户主页点击事件
 */
class UserHomeClickListener(val activity : UserHomeActivity, val kind : Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(kind){
            0 -> {
                MessageUpActivity.start(activity, activity.mViewModel.user_id)
            }
            1 ->{
                MessageFansActivity.start(activity, activity.mViewModel.user_id)
            }
            2 -> {
                MessageFollowActivity.start(activity, activity.mViewModel.user_id)
            }
            3 -> {   //修改资料
                // Settings open only when the viewed user is the logged-in one, and getUserInfo()
                // must not return null here.
                if (AppConfig.getUserInfo()!!.user_id == activity.mViewModel.user_id){
                    activity.startActivity(Intent(activity, UserInfoSettingActivity::class.java))
                }
            }
            4 -> {
                if (AppConfig.getUserInfo()!!.user_id == activity.mViewModel.user_id){
                    activity.startActivity(Intent(activity, UserInfoSettingActivity::class.java))
                }
            }
            5 -> {
                if (activity.mViewModel.loginDataBean.value?.follow_status == 0){
                    activity.mViewModel.addFollow()
                }
            }
            else -> {
                // If loginDataBean has no value, the comparison yields null rather than 0, so the
                // else branch runs and delFollow is called.
                if (activity.mViewModel.loginDataBean.value?.follow_status == 0){

                }else{
                    activity.mViewModel.delFollow()
                }
            }
        }
    }
}
