package cn.talroro.cast

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener
import cn.melnoto.main.page.feedback.FeedbackActivity
import cn.melnoto.main.page.feedback.FeedbackVideoActivity
import cn.melnoto.main.page.main.home.HomeChild22Fragment
import cn.melnoto.main.page.main.spread.SpreadFragment
import cn.melnoto.main.page.main.user.film_list.DialogDismissListener
import cn.melnoto.main.page.register.RegisterActivity
import cn.melnoto.main.page.videos.zp.SpecialFragment
import cn.talroro.PlayerActivityConfig
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.ToastUtil

/**
 * Shared click listener; kind fixes what target is:
 * 2 FeedbackActivity submit, 3 FeedbackVideoActivity submit, 6 HomeChild22Fragment volume icon,
 * 7 a HomeChild22Fragment item (opens the video), 8 SpreadFragment share,
 * 9 RegisterActivity "send code", 11 SpecialFragment no-network overlay.
 */
class MultiActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val activity = target as FeedbackActivity
                val content = activity.findViewById<EditText>(R.id.et_content).text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入内容")
                    return
                }
                // With an ad slot configured the message goes out after a reward video
                // (FeedbackActivityLoadAdListener), otherwise at once.
                if (activity.isShowAd) {
                    showAdDialog(activity, activity, 0)
                } else {
                    activity.mViewModel.gbookMessage(activity.checkType, content)
                }
            }
            3 -> {
                val activity = target as FeedbackVideoActivity
                val content = activity.findViewById<EditText>(R.id.et_content).text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入内容")
                    return
                }
                if (activity.isShowAd) {
                    showAdDialog(activity, activity, 2)
                } else {
                    activity.mViewModel.gbookMessage(activity.checkType, content, activity.vod_id)
                }
            }
            6 -> {
                val fragment = target as HomeChild22Fragment
                // Toggles mute for every preview video; the playing one changes at once.
                AppConfig.mVolume = if (AppConfig.mVolume == 0f) 1f else 0f
                fragment.videoView?.setVolume(AppConfig.mVolume, AppConfig.mVolume)
                (v as ImageView).setImageResource(
                    if (AppConfig.mVolume == 0f) R.mipmap.icon_home_voice_mute else R.mipmap.icon_home_voice_add
                )
            }
            7 -> {
                val item = target as HomeDataBean.LikeDTO
                PlayerActivityConfig.startBySearchResult(item.vod_id.toString())
            }
            8 -> {
                val activity = target as SpreadFragment
                val invite = activity.mViewModel.inviteBean.value ?: return
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "邀请码：" + invite.invite_code + "\n请使用浏览器打开此链接：\n " + invite.link
                )
                activity.startActivity(Intent.createChooser(shareIntent, "分享到"))
            }
            9 -> {
                val activity = target as RegisterActivity
                val phone = activity.findViewById<EditText>(R.id.et_phone).text.toString()
                if (TextUtils.isEmpty(phone) || phone.length != 11) {
                    ToastUtil.show("请输入正确的手机号")
                    return
                }
                // No new code while the resend countdown still runs.
                if (activity.countDownJob?.isActive != true) {
                    activity.mViewModel.sendSms(phone)
                }
            }
            11 -> {
                val fragment = target as SpecialFragment
                if (!AppConfig.network) {
                    fragment.mViewModel.toastStr.value = "无网络"
                }
            }
        }
    }

    /**
     * "Watch an ad to submit" dialog; its submit button loads the reward video through
     * DispatchClickListener [dispatchKind] (0 FeedbackActivity, 2 FeedbackVideoActivity).
     */
    private fun showAdDialog(activity: android.app.Activity, dispatchTarget: Any, dispatchKind: Int) {
        val dialog = AlertDialog.Builder(activity, R.style.DefaultDialogStyle).create()
        val view = View.inflate(activity, R.layout.dialog_video_ad, null)
        dialog.setView(view)
        view.findViewById<View>(R.id.tv_quit).setOnClickListener(DialogDismissListener(dialog, 4))
        view.findViewById<View>(R.id.tv_submit).setOnClickListener(DispatchClickListener(dispatchTarget, dialog, dispatchKind))
        dialog.show()
    }
}
