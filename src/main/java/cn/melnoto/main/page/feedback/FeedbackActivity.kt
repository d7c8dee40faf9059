/*
 * Builds the general feedback screen. It pre-fills the text box from the launching intent, sets
 * the header, and connects the submit button, the reason radio group and the reason list to
 * listeners. It also observes the view model's success signal. The submit button's selected state
 * follows whether the text box holds any text. A nested rewarded-video listener clears the view
 * model's submitting flag on close, failure or reward; on reward it also turns off ads and sends
 * checkType with the text through gbookMessage.
 */
package cn.melnoto.main.page.feedback

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talroro.cast.MultiActionClickListener
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.cat.sdk.ad.ADRewardVideoAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity
import kotlinx.android.synthetic.main.activity_feedback.*

// 意见反馈：checkType 默认 1，无 vod_id
class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {

    override fun viewModelClass() = FeedbackViewModel::class.java

    override fun getLayoutId() = R.layout.activity_feedback

    override fun getLightMode() = true

    // Stays null unless set elsewhere; onDestroy releases it only when it is non-null.
    var adRewardVideoAd: ADRewardVideoAd? = null
    // Starts true and becomes false when getAdId(6) is empty or after a reward has been granted.
    var isShowAd = true

    // 反馈类型，默认 1
    var checkType: Int = 1
    override fun initData() {

    }

    override fun initView() {
        // An empty or null id for index 6 turns the ad flag off before any other setup runs.
        if (TextUtils.isEmpty(AppConfig.getAdId(6))) {
            isShowAd = false
        }
        // 获取传递过来的内容
        val content = intent.getStringExtra("name")

        // A missing type extra defaults to 0. Only type 1 gets the 催更新 title and the passed text
        // unchanged; any other value gets 意见反馈 and has 无播放地址 appended to non-empty text.
        when (intent.getIntExtra("type", 0)) {
            1 -> {
                et_content.setText(content)
                setHeadTitle("催更新")
            }
            else -> {
                setHeadTitle("意见反馈")
                // The null check after isEmpty lets the compiler treat content as non-null; an
                // empty or absent name leaves the box blank.
                if (!TextUtils.isEmpty(content) && content != null) {
                    et_content.setText("$content" + "无播放地址")
                }
            }
        }
        setBackVisible(true)
        setBackIsWhite(false)
        setHeadTitleColor(R.color.text_color)
        setHeadRightText("列表")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.text_color)

        // The trailing numbers are tags handed to the shared listener classes: this screen passes
        // 0 and 2, where FeedbackVideoActivity passes 1 and 3.
        radio_group.setOnCheckedChangeListener(ReasonRadioListener(this, 0))
        tv_download_url.text = "如出现无法播放、闪退等情况。请点击\n${AppConfig.configInfo?.download_url}下载最新版本"
        tv_submit.setOnClickListener(MultiActionClickListener(this, 2))
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Selected means the box holds at least one character, so clearing the text
                // deselects the button again.
                tv_submit.isSelected = !TextUtils.isEmpty(et_content.text.toString())
            }
        })
        // Sets the starting state once, because the setText calls above ran before this watcher
        // was attached.
        tv_submit.isSelected = !TextUtils.isEmpty(et_content.text.toString())

        rvFeedbackReasonList.layoutManager = LinearLayoutManager(mContext)

        // Types 0 to 3 match the labels FeedbackListActivity shows for type_id 0 to 3.
        val reasonList = listOf<FeedbackReason>(
            FeedbackReason(0, "内容报错"),
            FeedbackReason(1, "资源找片"),
            FeedbackReason(2, "功能建议"),
            FeedbackReason(3, "其它"),
        )

        rvFeedbackReasonList.adapter = MyAdapter(reasonList)
    }

    override fun observe() {
        super.observe()
        // The same LiveData is observed with tag 1 here and tag 3 in FeedbackVideoActivity.
        mViewModel.feedbackSuccess.observe(this, TaggedChangeObserver(this, 1))
    }

    // 打开反馈列表
    override fun onActionClick() {
        startActivity(Intent(this@FeedbackActivity, FeedbackListActivity::class.java))
    }

    // Equality and hashCode use only type and name, so two reasons with the same pair are equal
    // whatever their checked flag.
    class FeedbackReason(
        var type: Int,
        var name: String,

        ) {
        /**
         * Read by MyAdapter to set ivCheck's selected state; it is left out of equals and
         * hashCode.
         */
        var checked: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes rejects null and subclasses alike.
            if (javaClass != other?.javaClass) return false

            other as FeedbackReason
            if (type != other.type) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type
            // Example: type 2 gives 31 * 2 + name.hashCode(), that is 62 + name.hashCode().
            result = 31 * result + name.hashCode()
            return result
        }
    }

    class MyAdapter(list: List<FeedbackReason>) :
        BaseQuickAdapter<FeedbackReason, BaseViewHolder>(R.layout.item_feedback_reason, list) {
        override fun convert(holder: BaseViewHolder, item: FeedbackReason) {
            holder.setText(R.id.tvItemName, item.name)
            // Each row click goes to DispatchClickListener with this adapter, the bound item and
            // tag 1.
            holder.setOnClickListener(R.id.feedbackReasonItem, DispatchClickListener(this, item, 1))
            // The check mark reflects checked only as of the last bind of this row.
            holder.getView<View>(R.id.ivCheck).isSelected = item.checked
        }
    }

    class FeedbackActivityLoadAdListener(
        private val activity: FeedbackActivity
    ) : ADRewardVideoAd.ADRewardListener {

        override fun onADClick() {
        }

        override fun onADClose() {
            // Closing the ad ends the submitting state without sending anything.
            activity.mViewModel.submitting.value = false
        }

        override fun onADLoadStart() {
        }

        override fun onADLoadSuccess(s: String) {
        }

        override fun onADLoadedFail(i: Int, s: String) {
            // A load failure also clears submitting and sends nothing.
            activity.mViewModel.submitting.value = false

        }

        override fun onADReward() {
            // Only a granted reward sends the message; submitting is cleared and isShowAd set
            // false before gbookMessage runs.
            activity.mViewModel.submitting.value = false

            // 不用广告
            activity.isShowAd = false

            activity.mViewModel.gbookMessage(activity.checkType, activity.et_content.text.toString())

        }

        override fun onADShow() {

        }

        override fun onADVideoPlayComplete() {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips release when no ad was ever assigned.
        adRewardVideoAd?.destory()
    }
}
