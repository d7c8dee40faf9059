/*
 * Paged topic list on top of BaseRefreshFragment. initAdapter and initLayoutManager set the base's
 * adapter and layoutManager, and TopicFragmentViewModel supplies the pages. Each row shows a cover
 * with GlideUtil.videoCoverCornerOption and the topic name. A tap opens TopicDetailsActivity
 * through TopicClickListener.
 */
package cn.melnoto.main.page.main.topic

import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.TopicBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class TopicFragment(val layoutRes: Int = R.layout.fragment_topic) :
    BaseRefreshFragment<TopicBean, TopicFragmentViewModel>() {
    /**
     * Lazy, so every call to initAdapter hands back the same adapter with its listener already
     * set.
     */
    private val adapterLazy by lazy {
        MyAdapter().apply {
            // With true, BaseQuickAdapter keeps a header visible while the empty view is shown.
            setHeaderAndEmpty(true)
            setOnItemClickListener(TopicClickListener(this, this@TopicFragment))
        }
    }
    override fun initAdapter() {
        adapter = adapterLazy
    }

    /**
     * Also sets up the head: its title, the title colour, and a hidden back button.
     */
    override fun initLayoutManager() {
        setHeadTitle("专题")
        setHeadTitleColor(R.color.text_color)
        setHeadBackVisible(false)
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun viewModelClass(): Class<TopicFragmentViewModel> {
        return TopicFragmentViewModel::class.java
    }

    override fun isActivityMode(): Boolean {
        return false
    }

    class MyAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.item_topic) {
        override fun convert(holder: BaseViewHolder, bean: TopicBean) {
            GlideUtil.loadImage(
                mContext,
                bean.topic_pic_slide,
                holder.getView(R.id.img),
                GlideUtil.videoCoverCornerOption
            )
            holder.setText(R.id.tv_title, bean.topic_name)
        }

    }
}
