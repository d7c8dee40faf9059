/*
 * Renders a topic details result onto TopicDetailsActivity: the head title, slide image, blurb
 * text and video grid. A bean whose info is null changes nothing. Each update builds a fresh
 * MyAdapter filled with vod_list and replaces the grid's adapter. Taps on that adapter go to
 * TopicVodClickListener, which starts playback.
 */
package cn.melnoto.main.page.main.topic

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.bean.SpecialDetailBean
import com.welvovel.base.util.GlideUtil

class TopicDetailsObserver(val activity: TopicDetailsActivity) :
    Observer<SpecialDetailBean> {
    override fun onChanged(bean: SpecialDetailBean) {
        val defaultValue: Int = TopicDetailsActivity.defaultValue
        bean.info?.let {
            activity.setHeadTitle(it.topic_name)
            GlideUtil.loadImage(
                activity,
                it.topic_pic_slide,
                activity.findViewById<ImageView>(R.id.img)
            )
            activity.findViewById<TextView>(R.id.tv_topic_blurb).text = it.topic_blurb
            val myAdapter =
                TopicDetailsActivity.MyAdapter()
            myAdapter.setNewData(it.vod_list)
            activity.findViewById<RecyclerView>(R.id.recycler).run {
                adapter = myAdapter
            }
            // The listener gets this same adapter, so it reads the tapped item from the list that
            // is shown.
            myAdapter.setOnItemClickListener(TopicVodClickListener(myAdapter))
        }
    }
}
