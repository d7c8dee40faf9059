/*
 * Runs the coin shop screen: it loads the ad-free day packages once, refreshes the user profile on
 * every resume, and shows when ad-free time ends from the app config. Each of the view model's
 * three LiveData fields feeds a ScoreShopObserver told apart by an index, and the nested adapter
 * binds one package per row.
 */
package cn.melnoto.main.page.main.user.score

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.melnoto.main.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ScoreDaysBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.BaseVmActivity

class ScoreShopActivity(
    private val layoutId: Int = R.layout.activity_score_shop,
    private val lightMode: Boolean = true
) : BaseVmActivity<ScoreShopViewModel>() {
    override fun getLayoutId() = layoutId
    override fun getLightMode() = lightMode

    override fun viewModelClass() = ScoreShopViewModel::class.java

    override fun initData() {
        mViewModel.getScoreDays()
    }

    override fun initView() {
        setHeadTitle("金币商城")

        findViewById<LinearLayout>(R.id.tv_to_task).setOnClickListener(ScoreShopClickListener(this, 0))

        findViewById<TextView>(R.id.tv_score_shop_info).setOnClickListener(ScoreShopClickListener(this, 1))

        // free_time is in seconds
        if (System.currentTimeMillis() > AppConfig.configInfo?.free_time!! * 1000) {
            // Taken once now passes free_time converted from seconds, e.g. 1,700,000,000 s
            // compares as 1,700,000,000,000 ms; INVISIBLE keeps the view's layout space.
            findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_time).text =
                "免广告至：${(AppConfig.configInfo?.free_time!!.toLong() * 1000).toDateTime()}"
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.mScoreDaysBean.observe(this, ScoreShopObserver(this, 0))
        mViewModel.loginDataBean.observe(this, ScoreShopObserver(this, 1))
        mViewModel.apiResult.observe(this, ScoreShopObserver(this, 2))
    }

    class MyAdapter : BaseQuickAdapter<ScoreDaysBean, BaseViewHolder>(R.layout.item_score_shop) {
        override fun convert(helper: BaseViewHolder, item: ScoreDaysBean) {
            helper.setText(R.id.tv_days, "免广告${item.days}天")
            helper.setText(R.id.tv_score, "${item.score}金币")
            // The buy button is a child click, so taps reach the adapter's item-child listener,
            // not its row click.
            helper.addOnClickListener(R.id.tv_bay)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the profile reloads after visiting another
        // screen.
        mViewModel.getUserProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Only request 999 answered with result 1 and non-null data closes this screen, passing
        // result 1 back with its own starting intent.
        if (requestCode == 999 && resultCode == 1) {
            setResult(1, intent)
            finish()
        }
    }
}
