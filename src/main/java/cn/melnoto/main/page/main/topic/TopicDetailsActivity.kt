/*
 * Topic details screen. It reads a topic id from its launching intent and asks
 * TopicDetailsActivityViewModel for that topic's details. TopicDetailsObserver then fills the
 * title, slide image, blurb and a grid of videos when the result arrives. initView only gives the
 * grid its layout manager. A new MyAdapter is created and attached by the observer on every
 * update.
 */
package cn.melnoto.main.page.main.topic

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.SpecialDetailBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

class TopicDetailsActivity(
    val layoutRes: Int = R.layout.activity_topic_details,
    private val lightMode: Boolean = true
) :
    BaseVmActivity<TopicDetailsActivityViewModel>() {
    companion object {
        const val defaultValue: Int = 0
    }

    override fun observe() {
        super.observe()
        mViewModel.specialDetailBean.observe(this, TopicDetailsObserver(this))
    }

    override fun initData() {
        // A missing extra yields 0, and that 0 is still sent to the view model as the topic id.
        val topicId = intent.getIntExtra("topic_id", 0)
        mViewModel.getSpecialDetailList(topicId)
    }

    override fun initView() {
        setBackIsWhite(false)
        setHeadTitleColor(R.color.text_color)
        findViewById<RecyclerView>(R.id.recycler).run {
            // Three items per row. No adapter is set here; TopicDetailsObserver attaches one when
            // data arrives.
            layoutManager = GridLayoutManager(this@TopicDetailsActivity, 3)
        }
    }

    override fun getLayoutId(): Int = layoutRes
    override fun getLightMode(): Boolean = lightMode

    override fun viewModelClass(): Class<TopicDetailsActivityViewModel> {
        return TopicDetailsActivityViewModel::class.java
    }

    /**
     * Binds each video entry with item_vod_v4: it loads the cover into R.id.image through
     * GlideUtil, then sets the name and remarks texts.
     */
    class MyAdapter :
        BaseQuickAdapter<SpecialDetailBean.InfoBean.DataBean, BaseViewHolder>(R.layout.item_vod_v4) {
        override fun convert(
            holder: BaseViewHolder,
            bean: SpecialDetailBean.InfoBean.DataBean,
        ) {
            val img = holder.getView<ImageView>(R.id.image)
            GlideUtil.loadImage(holder.itemView, bean.vod_pic, img)
            holder.setText(R.id.tv_vod_name, bean.vod_name)
            holder.setText(R.id.tv_vod_remarks, bean.vod_remarks)
        }

    }
}
