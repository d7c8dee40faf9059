/*
 * Builds the content error report screen on FeedbackActivity's layout. It hides the reason radio
 * group and its title, and keeps the passed name extra as vod_id. The submit button is selected
 * only while the text box has text. On a granted reward, the nested listener clears submitting,
 * turns off ads and sends checkType, the text and vod_id through gbookMessage; closing or failing
 * the ad only clears submitting. The header's right action opens FeedbackListActivity, and any
 * held reward ad is released on destroy.
 */
package cn.melnoto.main.page.feedback

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import cn.talroro.cast.MultiActionClickListener
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.cat.sdk.ad.ADRewardVideoAd
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity
import kotlinx.android.synthetic.main.activity_feedback.*

// 内容报错：携带 vod_id
class FeedbackVideoActivity : BaseVmActivity<FeedbackViewModel>() {

    override fun viewModelClass() = FeedbackViewModel::class.java

    override fun getLayoutId() = R.layout.activity_feedback

    override fun getLightMode() = true

    var adRewardVideoAd: ADRewardVideoAd? = null
    var isShowAd = true

    // 反馈类型
    var checkType: Int = 0
    // Filled from the name extra in initView and read again by the reward listener when the report
    // is sent.
    var vod_id: String = ""

    override fun initData() {

    }

    override fun initView() {
        if (TextUtils.isEmpty(AppConfig.getAdId(6))) {
            isShowAd = false
        }

        // 获取传递过来的 vod_id
        vod_id = intent.getStringExtra("name")

        // With only an else branch, every type value, including the default 0, gets the same title
        // and hidden radio controls.
        when (intent.getIntExtra("type", 0)) {
            else -> {
                setHeadTitle("内容报错")
                radio_group.visibility = View.GONE
                tv_radio_group_title.visibility = View.GONE
            }
        }
        setBackVisible(true)
        setBackIsWhite(false)
        setHeadTitleColor(R.color.text_color)
        setHeadRightText("列表")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.text_color)

        // The hidden radio group still gets a listener, with tag 1; the submit button gets tag 3.
        radio_group.setOnCheckedChangeListener(ReasonRadioListener(this, 1))
        tv_download_url.text = "如出现无法播放、闪退等情况。请点击\n${AppConfig.configInfo?.download_url}下载最新版本"
        tv_submit.setOnClickListener(MultiActionClickListener(this, 3))
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                tv_submit.isSelected = !TextUtils.isEmpty(et_content.text.toString())
            }
        })
        // Sets the starting state once, since the watcher only fires on later edits.
        tv_submit.isSelected = !TextUtils.isEmpty(et_content.text.toString())

    }

    override fun observe() {
        super.observe()
        // Tag 3 here, where FeedbackActivity passes 1 for the same LiveData.
        mViewModel.feedbackSuccess.observe(this, TaggedChangeObserver(this, 3))
    }

    // 打开反馈列表
    override fun onActionClick() {
        startActivity(Intent(this@FeedbackVideoActivity, FeedbackListActivity::class.java))
    }

    class FeedbackVideoActivityLoadAdListener(
        private val activity: FeedbackVideoActivity
    ) : ADRewardVideoAd.ADRewardListener {

        override fun onADClick() {
        }

        override fun onADClose() {
            activity.mViewModel.submitting.value = false
        }

        override fun onADLoadStart() {
        }

        override fun onADLoadSuccess(s: String) {
        }

        override fun onADLoadedFail(i: Int, s: String) {
            activity.mViewModel.submitting.value = false

        }

        override fun onADReward() {
            activity.mViewModel.submitting.value = false

            // 不用广告
            activity.isShowAd = false

            // Unlike FeedbackActivity, the send passes vod_id as a third argument.
            activity.mViewModel.gbookMessage(
                activity.checkType,
                activity.et_content.text.toString(),
                activity.vod_id
            )

        }

        override fun onADShow() {

        }

        override fun onADVideoPlayComplete() {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips release when no ad was assigned.
        adRewardVideoAd?.destory()
    }

}
