/*
 * Shows the user's submitted feedback and any replies, one page at a time. initData asks the view
 * model for page pg. Pull-to-refresh resets pg to 1 and re-enables load-more, while load-more
 * increments pg before asking. Results arrive through feedbackListBean, which is observed with
 * TaggedChangeObserver and tag 2. Opening the screen also zeroes the config's message_num.
 */
package cn.melnoto.main.page.feedback

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.FeedbackListBean.ListBean
import com.welvovel.base.ui.BaseVmActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_feedback_list.*

class FeedbackListActivity : BaseVmActivity<FeedbackViewModel>() {

    override fun viewModelClass() = FeedbackViewModel::class.java

    override fun getLayoutId() = R.layout.activity_feedback_list

    override fun getLightMode() = true

    val items = ArrayList<ListBean>()
    val adapter = MyAdapter(items)

    // Page number for the next request, starting at 1.
    var pg = 1
    var total = 1
    override fun initData() {
        mViewModel.gbookList(pg)
    }

    override fun initView() {
        setHeadTitle("反馈列表")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
        // 点开页面
        AppConfig.getConfigInfo()?.message_num = 0

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page moves ahead before the call, so the first load-more asks for page 2.
                pg++
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pg = 1
                // Load-more is switched back on because a fresh first page restarts paging.
                refreshLayout.setEnableLoadMore(true)
                initData()
            }
        })

        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
    }

    override fun observe() {
        super.observe()
        mViewModel.feedbackListBean.observe(this, TaggedChangeObserver(this, 2))
    }

    class MyAdapter(list: ArrayList<ListBean>) :
        BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_feedback, list) {
        override fun convert(holder: BaseViewHolder, item: ListBean) {
            holder.setText(R.id.tv_content, item.content)
            holder.setText(R.id.tv_time, item.time)
            // type_id 0 to 3 map to the same labels as FeedbackActivity's reason list; any other
            // value shows an empty label.
            val type_name = when (item.type_id) {
                0 -> "内容报错"
                1 -> "资源找片"
                2 -> "功能建议"
                3 -> "其他"
                else -> ""
            }
            holder.setText(R.id.tv_type, type_name)
            // An empty or null reply passes false to setGone for the ll_hf block. A non-empty
            // reply passes true and fills its content and time.
            if (TextUtils.isEmpty(item.reply)) {
                holder.setGone(R.id.ll_hf, false)
            } else {
                holder.setGone(R.id.ll_hf, true)
                holder.setText(R.id.tvHf_content, item.reply)
                holder.setText(R.id.tvHf_time, item.reply_time)
            }
        }
    }
}
