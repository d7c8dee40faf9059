/*
 * Turns a tap into one of several actions on the user page, chosen by the integer code fixed when
 * the listener is made. Each click runs a `when` on that code inside `fragment.apply`, so
 * `mContext`, `jump`, `activity` and `dialog` all resolve on the fragment. Some codes check
 * `AppConfig.isLogin()` first and open the login screen instead. Code 5 reads the sign label that
 * `UserDataObserver` writes. Codes 17 and 18 are attached by `UserSignObserver` to the sign
 * dialog's buttons.
 */
package cn.melnoto.main.page.main.user

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.talroro.download.AllDownloadActivity
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.CollectActivity
import cn.melnoto.main.page.feedback.FeedbackActivity
import cn.melnoto.main.page.login.LoginActivity
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.spread.SpreadFragment
import cn.melnoto.main.page.main.user.cast.ShowCastInfoActivity
import cn.melnoto.main.page.main.user.film_list.FilmListActivity
import cn.melnoto.main.page.main.user.message.MyMessageActivity
import cn.melnoto.main.page.main.user.score.ScoreShopActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskActivity
import cn.melnoto.main.page.main.user.user_home.UserInfoSettingActivity
import cn.melnoto.main.page.main.user.zhuigeng.FollowUpActivity
import cn.melnoto.main.page.record.RecordActivity
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.setting.SettingActivity
import cn.melnoto.main.page.up_video.UpVideoActivity

import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADRewardVideoAd
import com.welvovel.base.AppConfig
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.isGranted

/**
 * The code never changes after construction, so each view that needs a different behaviour gets
 * its own listener instance.
 */
class UserActionClickListener(
    val fragment: UserFragment2,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any code above 17 reaches the `else` branch, which only dismisses the dialog; this
        // includes 18, used by the sign dialog's close button.
        when (action) {
            0 ->
                fragment.apply {
                    // Code 0 opens search with the video search type.
                    SearchActivity.start(mContext, SearchActivity.SEARCH_TYPE_VIDEO)
                }
            1 -> {
                //反馈
                fragment.jump(FeedbackActivity::class.java, true)
            }
            2 ->
                fragment.apply {
                    // Codes 2 and 10 perform the same jump.
                    jump(SpreadFragment::class.java, false)
                }
            3 ->
                fragment.apply {
                    jump(ShowCastInfoActivity::class.java, false)
                }
            4 ->
                fragment.apply {
                    // A logged-in user gets the profile settings screen, started with the
                    // fragment's activity as context; anyone else gets the login screen.
                    if (AppConfig.isLogin()) {
                        startActivity(
                            Intent(
                                activity,
                                UserInfoSettingActivity::class.java
                            )
                        )
                    } else {
                        LoginActivity.start(mContext)
                    }
                }
            5 ->
                fragment.apply {
                    // The label is read at click time, so the outcome depends on what
                    // `UserDataObserver` last wrote: "立即签到" when today's sign is not done, "查看更多"
                    // once it is.
                    val tvSign = requireView().findViewById<TextView>(R.id.tv_sign).text.toString()
                    val dailySignTitle = "立即签到"
                    // Only an exact match of the unsigned label calls `sign()`, and that path has
                    // no login check; any other text leads to the score task page.
                    if (dailySignTitle.equals(tvSign)) {
                        mViewModel.sign()
                    } else {
                        if (!AppConfig.isLogin()) {
                            LoginActivity.start(mContext)
                            // Because `apply` is inline, this `return` leaves `onClick` itself, so
                            // nothing after the login redirect runs.
                            return
                        }
                        // If the fragment has no activity, nothing starts. Codes 5, 6 and 7 all
                        // use request code 999, and the result goes to the activity rather than
                        // the fragment.
                        activity?.startActivityForResult(Intent(mContext, ScoreTaskActivity::class.java), 999)
                    }

                }
            6 ->
                fragment.apply {
                    if (!AppConfig.isLogin()) {
                        LoginActivity.start(mContext)
                        return
                    }
                    activity?.startActivityForResult(Intent(mContext, ScoreTaskActivity::class.java), 999)
                }
            7 ->
                fragment.apply {
                    if (!AppConfig.isLogin()) {
                        LoginActivity.start(mContext)
                        return
                    }
                    activity?.startActivityForResult(Intent(mContext, ScoreShopActivity::class.java), 999)
                }
            8 ->
                fragment.apply {
                    jump(MyMessageActivity::class.java, true)
                }
            9 ->
                fragment.apply {
                    jump(SettingActivity::class.java, false)
                }
            10 ->
                fragment.apply {
                    jump(SpreadFragment::class.java, false)
                }
            11 ->
                fragment.apply {
                    // Viewing history needs loaded history data; when none is loaded and the
                    // permission check fails, `initPermission()` runs and the user must tap again.
                    if (AppConfig.mVideoHisBean == null) {
                        if (!isGranted()) {
                            initPermission();
                            return
                        }
                        AppConfig.initVideoHis()
                    }
                    jump(RecordActivity::class.java, false)
                }
            12 ->
                fragment.apply {
                    jump(FollowUpActivity::class.java, true)
                }
            13 ->
                fragment.apply {
                    jump(CollectActivity::class.java, true)
                }

            14 ->
                fragment.apply {
                    // Downloads open only when `isGranted()` passes; otherwise this tap only calls
                    // `initPermission()`.
                    if (isGranted()) {
                        jump(AllDownloadActivity::class.java, false)
                    } else {
                        initPermission()
                    }
                }

            15 ->
                fragment.apply {
                    jump(FilmListActivity::class.java, true)
                }
            16 ->
                fragment.apply {
                    jump(UpVideoActivity::class.java, false)
                }
            17 ->
                fragment.apply {
                    (mViewModel as MainViewModel).submitting.value = true
                    // `submitting` is set on the view model cast to `MainViewModel` before the ad
                    // request is built.
                    val admParams =
                        ADMParams.Builder().slotId(AdConfig.reward_viddeo_place_id).build()
                    // The ad held by the fragment is released before being replaced, so the
                    // fragment keeps one reward ad at a time. Its listener gets the fragment.
                    adRewardVideoAd?.destory()
                    adRewardVideoAd = ADRewardVideoAd(
                        activity, admParams,
                        UserFragment2.SignRewardAdListener(fragment)
                    )
                    // The sign dialog is dismissed right after loading starts, whether or not the
                    // ad loads.
                    adRewardVideoAd!!.loadAD()
                    dialog?.dismiss()
                }
            else ->
                fragment.apply {
                    // Code 18 from the dialog's close button lands here.
                    dialog?.dismiss()
                }
        }
    }
}
