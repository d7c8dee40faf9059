/*
 * Routes clicks from several screens through one listener. The constructor's kind picks a branch
 * in onClick, which casts target and argument to the types that branch expects and then acts on
 * them. Several branches load a rewarded video ad, destroying any ad the activity already holds
 * before the new one replaces it. Other branches start activities, validate a registration form,
 * page through hot searches or close a permission rationale and finish its chain. Callers must
 * pair each kind with matching target and argument types, or the cast throws ClassCastException.
 */
package cn.melnoto.main.page.feedback

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talroro.download.AllDownloadActivity
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.CollectActivity
import cn.melnoto.main.page.login.LoginActivity
import cn.melnoto.main.page.main.MainActivity
import cn.melnoto.main.page.main.found.book.viewbinder.TypeViewBinder
import cn.melnoto.main.page.main.spread.SpreadFragment
import cn.melnoto.main.page.main.user.ExemptionActivity
import cn.melnoto.main.page.main.user.UserFragment2
import cn.melnoto.main.page.main.user.cast.ShowCastInfoActivity
import cn.melnoto.main.page.main.user.film_list.AddFilmActivity
import cn.melnoto.main.page.main.user.film_list.FilmListActivity
import cn.melnoto.main.page.main.user.score.ScoreShopActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskActivity
import cn.melnoto.main.page.main.user.zhuigeng.FollowUpActivity
import cn.melnoto.main.page.record.RecordActivity
import cn.melnoto.main.page.register.RegisterActivity
import cn.melnoto.main.page.search.SearchHotFragment
import cn.melnoto.main.page.setting.SettingActivity

import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADRewardVideoAd
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.NewSearchBean
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.util.isGranted
import com.permissionx.guolindev.dialog.RationaleDialog
import com.permissionx.guolindev.dialog.RationaleDialogFragment
import com.permissionx.guolindev.request.ChainTask
import com.youth.banner.adapter.BannerAdapter

import java.util.Objects

import kotlin.jvm.internal.Ref

/**
 * Click listener shared by several screens; [kind] selects the handler,
 * [target] and [argument] are the values that handler works on.
 */
class DispatchClickListener(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : View.OnClickListener {
    /**
     * Each branch handles the click on its own, and any kind outside 0 to 12 goes to the banner
     * handler in the last branch.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val b = target as FeedbackActivity
                val c = argument as Dialog
                // The submitting flag is set before the ad request starts, so the screen counts as
                // busy while the ad loads.
                b.mViewModel.submitting.value = true
                b.mViewModel.submitting.value = true
                val adParams = ADMParams.Builder().slotId(AdConfig.reward_viddeo_place_id).build()
                val adVideo = ADRewardVideoAd(b, adParams, FeedbackActivity.FeedbackActivityLoadAdListener(b))
                // Any previous ad is destroyed before the field is overwritten, so the activity
                // only keeps a reference to the newest ad.
                b.adRewardVideoAd?.destory()
                b.adRewardVideoAd = adVideo
                adVideo.loadAD()
                // The dialog closes after loading has begun, not after the ad has finished.
                c.dismiss()
            }
            1 -> {
                val b = target as FeedbackActivity.MyAdapter
                val c = argument as FeedbackActivity.FeedbackReason
                // This gives single-choice selection: only the clicked reason stays checked and
                // every other entry is cleared, with entries compared by equals.
                b.data.forEach {
                    it.checked = it == c
                }
                (view.context as? FeedbackActivity)?.checkType = c.type
                b.notifyDataSetChanged()
            }
            2 -> {
                // Same flow as kind 0, but for the video feedback screen and with that screen's
                // own load listener.
                val b = target as FeedbackVideoActivity
                val c = argument as Dialog
                b.mViewModel.submitting.value = true
                b.mViewModel.submitting.value = true
                val adParams = ADMParams.Builder().slotId(AdConfig.reward_viddeo_place_id).build()
                val adVideo = ADRewardVideoAd(b, adParams, FeedbackVideoActivity.FeedbackVideoActivityLoadAdListener(b))
                b.adRewardVideoAd?.destory()
                b.adRewardVideoAd = adVideo
                adVideo.loadAD()
                c.dismiss()
            }
            3 -> {
                val b = target as AppConfigBean.ScreenAdBean
                val c = argument as MainActivity

                val intent: Intent
                // jump_type 1 opens the link in ExemptionActivity with an empty title, and 2 hands
                // the link to whatever app handles ACTION_VIEW. Any other value does nothing.
                if (b.jump_type == 1) {
                    intent = Intent(c, ExemptionActivity::class.java)
                    intent.putExtra("stringTitle", "")
                    intent.putExtra("url", b.link)
                    // If the activity's context is null, the method returns without navigating.
                    if (c.mContext == null) return
                    c.mContext!!.startActivity(intent)
                } else if (b.jump_type == 2) {
                    intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(b.link)
                    if (c.mContext == null) return
                    c.mContext!!.startActivity(intent)
                }
            }
            4 -> {
                // The dialog is held in an ObjectRef and read at click time, so its element must
                // be set by then or the !! throws.
                val b = target as Ref.ObjectRef<Dialog>
                val c = argument as MainActivity
                b.element!!.dismiss()
                Objects.requireNonNull(c)
                val intent = Intent(c, MainActivity::class.java)
                // MainActivity is started again with an intent that carries exit = true.
                intent.putExtra("exit", true)
                c.startActivity(intent)
            }
            5 -> TypeViewBinder.onItemClick(target as TypeViewBinder, argument as NovelMianBean.ListBean, view)
            6 -> {
                val b = target as UserFragment2.FunctionItem
                val c = argument as UserFragment2.FunctionItemAdapter

                // Item ids 1 to 10 each lead to a destination, and an unknown id does nothing.
                when (b.itemId) {
                    10 -> c.fragment.jump(SettingActivity::class.java, false)
                    // Downloads need the permission that isGranted checks. Without it, the
                    // fragment requests the permission instead of navigating.
                    9 -> if (isGranted()) {
                        c.fragment.jump(AllDownloadActivity::class.java, false)
                    } else {
                        c.fragment.initPermission()
                    }
                    8 -> c.fragment.jump(CollectActivity::class.java, true)
                    7 -> c.fragment.jump(FollowUpActivity::class.java, true)
                    6 -> {
                        // Video history is loaded lazily: only while it is still null and only
                        // once the permission is granted. Otherwise the click just requests the
                        // permission and stops.
                        if (AppConfig.mVideoHisBean == null) {
                            if (!isGranted()) {
                                c.fragment.initPermission()
                                return
                            }
                            AppConfig.initVideoHis()
                        }
                        c.fragment.jump(RecordActivity::class.java, false)
                    }
                    5 -> c.fragment.jump(ShowCastInfoActivity::class.java, true)
                    4 -> {
                        // A user who is not logged in goes to the login screen instead of the
                        // shop.
                        if (!AppConfig.isLogin()) {
                            LoginActivity.start(c.fragment.mContext)
                            return
                        }
                        val intent = Intent(c.fragment.mContext, ScoreShopActivity::class.java)
                        // The shop is started through the host activity, so the result for request
                        // code 999 arrives there; a fragment with no activity does nothing.
                        c.fragment.activity ?: return
                        c.fragment.activity!!.startActivityForResult(
                            intent,
                            999
                        )
                    }
                    3 -> c.fragment.jump(SpreadFragment::class.java, false)
                    2 -> c.fragment.jump(FeedbackActivity::class.java, true)
                    1 -> c.fragment.jump(FilmListActivity::class.java, true)
                }
            }
            7 -> (target as AddFilmActivity).showTagDialog(argument as TextView)
            8 -> {
                val b = target as ScoreTaskActivity
                val c = argument as String
                b.mViewModel.submitting.value = true
                // The argument string is stored on the activity and also given to the reward
                // listener.
                b.custom = c
                val adParams = ADMParams.Builder().slotId(AdConfig.reward_viddeo_place_id).build()
                val adVideo = ADRewardVideoAd(b, adParams, ScoreTaskActivity.SignRewardVideoListener(b, c))
                b.adRewardVideoAd?.destory()
                b.adRewardVideoAd = adVideo
                adVideo.loadAD()
            }
            9 -> {
                val b = target as RegisterActivity
                val c = argument as Int?

                val phone = b.findViewById<EditText>(R.id.et_phone).text.toString()
                val pass = b.findViewById<EditText>(R.id.et_password).text.toString()
                val code = b.findViewById<EditText>(R.id.et_code_r).text.toString()
                // Checks run in order: the phone must be exactly 11 characters, then the code is
                // required unless the argument is 0 (a null argument also requires it), then the
                // password must be 6 to 18 characters. The first failure shows a toast and
                // returns, so a 10-digit phone stops here even if the password is valid.
                if (TextUtils.isEmpty(phone) || phone.length != 11) {
                    ToastUtil.show("请输入正确的手机号")
                    return
                }
                if (c != 0 && TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(pass) || pass.length < 6 || pass.length > 18) {
                    ToastUtil.show("请输入6到18位的密码")
                    return
                }
                // Type 0 registers; any other type resets the password using the same three
                // fields.
                if (b.type == 0) b.mViewModel.register(phone, pass, code)
                else b.mViewModel.findPass(phone, pass, code)
            }
            10 -> {
                val b = target as SearchHotFragment
                val c = argument as NewSearchBean
                // recommend is paged six items at a time. hy1 is the 1-based page and wraps back
                // to 1 once it passes hy2. With 14 items and hy1 moving to 3, the slice runs from
                // 12 to min(18, 14) = 14, so the last page holds two items.
                ++b.hy1
                if (b.hy1 > b.hy2) b.hy1 = 1
                // recommend must be non-null, and hy2 must not exceed the number of pages it
                // holds, so that the start of subList stays within its size.
                b.mHotAdapter.setNewData(ArrayList<Any>(c.recommend!!.subList(6 * (b.hy1 - 1), minOf(6 * b.hy1, c.recommend!!.size))))
            }
            11 -> {
                val b = target as RationaleDialogFragment
                val c = argument as ChainTask
                // Both rationale variants close the dialog first and then finish the chain task,
                // which ends that permission step.
                b.dismiss()
                c.finish()
            }
            12 -> {
                val b = target as RationaleDialog
                val c = argument as ChainTask
                b.dismiss()
                c.finish()
            }
            // The banner item click of the library (its private handler of a holder's click).
            else -> BannerAdapter::class.java.getDeclaredMethod("lambda\$onCreateViewHolder\$1", RecyclerView.ViewHolder::class.java, View::class.java)
                .also { it.isAccessible = true }.invoke(target as BannerAdapter<*, *>, argument as RecyclerView.ViewHolder, view)
        }
    }
}
