/*
 * Shows one live category as a three-column grid of titles, and tapping one opens
 * LivePlayerActivity with that item as the "bean" extra. newInstance stores the category's content
 * string in the arguments. initView parses that string into mList, which is the same list the
 * adapter displays.
 */
package cn.melnoto.main.page.main.found.live

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.live.LivePlayerActivity
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.ui.BaseVmFragment

class LiveMainFragment : BaseVmFragment<LiveMainViewModel>() {

    companion object {
        /**
         * The string goes into the arguments bundle, which survives fragment recreation, and
         * initView reads it back from there.
         */
        fun newInstance(content: String): LiveMainFragment {
            val bundle = Bundle().apply { putString("content", content) }
            return LiveMainFragment().apply { arguments = bundle }
        }
    }

    var mList: MutableList<LiveItemBean> = ArrayList()

    override fun viewModelClass() = LiveMainViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_live_main

    val mAdapter by lazy {
        val adapter = FunctionAdapter()
        // position indexes mList directly because the adapter was built over that same list.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = mList[position]
            startActivity(Intent(mContext,LivePlayerActivity::class.java).apply {
                putExtra("bean",bean)
            })
        }
        adapter
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(mContext,3)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Items are separated by "#"; within an item, the first "$" part is the title and the rest follow it
        val tempArr = requireArguments().getString("content")!!.split("#")
        tempArr.forEach {
            val tempSub = it.split("$")
            // For example "Sports$a$b" yields title "Sports" with ["a", "b"], and a part with no
            // "$" yields an empty list after its title.
            mList.add(LiveItemBean(tempSub[0],tempSub.subList(1,tempSub.size)))
        }
    }

    /**
     * Inner so that its constructor can hand the fragment's mList to the base adapter as its data.
     */
    inner class FunctionAdapter : BaseQuickAdapter<LiveItemBean, BaseViewHolder>(
        R.layout.item_live_item,
        mList
    ) {
        override fun convert(helper: BaseViewHolder, item: LiveItemBean) {
            helper.setText(R.id.title,item.title)
        }
    }

    override fun observe() {
    }
}
