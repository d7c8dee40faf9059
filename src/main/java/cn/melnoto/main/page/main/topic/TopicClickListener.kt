/*
 * Opens TopicDetailsActivity for the tapped topic row, putting the row's topic_id into the
 * "topic_id" extra that the details screen reads.
 */
package cn.melnoto.main.page.main.topic

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

class TopicClickListener(val adapter: TopicFragment.MyAdapter, val fragment: TopicFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read from the stored MyAdapter, not the BaseQuickAdapter parameter, so its
        // type is TopicBean.
        val item = this.adapter.getItem(position)
        val intent = Intent(fragment.mContext, TopicDetailsActivity::class.java)
        intent.putExtra("topic_id", item?.topic_id)
        fragment.mContext.startActivity(intent)
    }
}
