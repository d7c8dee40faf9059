/*
 * Handles two different results for the user page, picked by constructor argument order.
 * `(viewModel, fragment)` keeps `action` at 1 and expects a `CheckAwardBean`. `(fragment,
 * viewModel)` sets 0 and expects an `ApiResult` from signing. The sign branch builds the reward
 * dialog and stores it in the fragment's `dialog`, with buttons wired to click codes 17 and 18.
 * The award branch dismisses that same dialog on success.
 */
package cn.melnoto.main.page.main.user

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.SignBean

class UserSignObserver(
    val viewModel: MainViewModel,
    val fragment: UserFragment2
) : Observer<Any?> {
    /**
     * The secondary constructor's body runs after the primary one, so only the `(fragment,
     * viewModel)` order ends up with 0.
     */
    var action = 1

    constructor(
        fragment: UserFragment2,
        viewModel: MainViewModel
    ) : this(viewModel, fragment) {
        action = 0
    }

    override fun onChanged(t: Any?) {
        when (action) {
            0 ->
                fragment.apply {
                    t as ApiResult<*>
                    // Only code 1 builds the dialog, and its data is cast to `SignBean`.
                    if (t.code == 1) {
                        var score = (t.data as SignBean).score
                        var adscore = (t.data as SignBean).ad_score
                        // `days` must already be loaded, since `!!` throws otherwise. For example,
                        // 2 days gives 4, and the hint reads "再签4天…"; at 6 days or more the result
                        // is 0 or below and the hint keeps its layout visibility.
                        var sDay =
                            6 - viewModel.signInfoBean.value!!.days

                        // The new dialog replaces the fragment's `dialog` reference, which the
                        // click codes and the award branch later dismiss.
                        dialog = AlertDialog.Builder(
                            mContext,
                            R.style.DefaultDialogStyle
                        ).create()
                        setWindowAttributes(dialog?.window)
                        val view: View = View.inflate(mContext, R.layout.dialog_sign, null)
                        val tvScore = view.findViewById<TextView>(R.id.tv_score)
                        val tvAdscore = view.findViewById<TextView>(R.id.tv_ad_score)
                        val tvMsg = view.findViewById<TextView>(R.id.tv_sign_msg)
                        if (sDay > 0) {
                            tvMsg.visibility = View.VISIBLE
                            tvMsg.text = "再签${sDay}天即可获得大额金币"
                        }

                        tvScore.text = score.toString()
                        tvAdscore.text = "看广告视频再得${adscore}个金币"
                        dialog?.setView(view)
                        // Tapping the ad text runs code 17, which loads the reward ad and closes
                        // this dialog.
                        tvAdscore.setOnClickListener(
                            UserActionClickListener(
                                fragment,
                                17
                            )
                        )
                        view.findViewById<View>(R.id.tv_close).setOnClickListener(
                            UserActionClickListener(
                                fragment,
                                18
                            )
                        )

                        dialog?.show()
                    }
                    // This runs whatever the result code was, as long as the user is logged in.
                    if (AppConfig.isLogin()) {
                        mViewModel.getSingInfo()
                    }

                }
            else ->
                viewModel.let { vm ->
                    fragment.let { fragment_ ->
                        t as CheckAwardBean
                        // A failed award changes nothing; on success, a toast text is posted and
                        // the dialog closes.
                        if (t.success) {
                            vm.toastStr.value = "领取成功"
                            fragment_.dialog?.dismiss()
                        }
                    }
                }
        }
    }

}
