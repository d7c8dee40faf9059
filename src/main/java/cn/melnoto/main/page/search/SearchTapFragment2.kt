/*
 * Shows a ranked list of titles for one type id. newInstance stores the id in the arguments.
 * initView reads the id, attaches the adapter and asks the view model to load data. observe()
 * watches the view model's hotsearch LiveData through a TaggedChangeObserver tagged 25.
 * RankingAdapter binds each RankingBean to a row with a cover, details and a coloured rank number.
 */
package cn.melnoto.main.page.search

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import kotlinx.android.synthetic.main.fragment_search_tap2.*

class SearchTapFragment2(private val layoutId: Int = R.layout.fragment_search_tap2) :
    BaseVmFragment<SearchTapViewMpdel>() {
    companion object {
        fun newInstance(type_id: Int): SearchTapFragment2 {
            val fragment = SearchTapFragment2()
            val bundle = Bundle()
            bundle.putInt("type_id", type_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    var mHotAdapter = RankingAdapter()

    override fun initView() {
        listview.layoutManager = LinearLayoutManager(mContext)
        // Falls back to 1 when the arguments lack the key; with no arguments at all it is null and
        // the !! below throws.
        val type_id = arguments?.getInt("type_id", 1)

        listview.adapter = mHotAdapter

        mViewModel.getData(type_id!!)

        // Clicks go to the shared dispatcher with tag 18, where SearchTapFragment uses 17.
        mHotAdapter.setOnItemClickListener(ItemClickDispatcher(this,18))
    }

    override fun viewModelClass(): Class<SearchTapViewMpdel> {
        return SearchTapViewMpdel::class.java
    }

    override fun isActivityMode(): Boolean { return false }
    override fun observe() {
        mViewModel.hotsearch.observe(this, TaggedChangeObserver(this, 25))
    }


    class RankingAdapter :
        BaseQuickAdapter<RankingBean, BaseViewHolder>(R.layout.item_ranking) {

        override fun convert(holder: BaseViewHolder, item: RankingBean) {
            GlideUtil.loadImage(
                mContext,
                item.vod_pic,
                holder.getView(R.id.image),
                GlideUtil.getVideoCoverCornerOption()
            )
            holder.setText(R.id.tv_vod_name, item.vod_name)
            // Year, remarks and area are joined with a middle dot, for example "2020 · HD · US".
            holder.setText(
                R.id.tv_vod_remarks,
                "${item.vod_year} · ${item.vod_remarks} · ${item.vod_area}"
            )
            holder.setText(R.id.tv_vod_msg, item.vod_actor)
            holder.setText(R.id.tv_vod_score, item.vod_score)

            // The rank is one-based from the row's layout position, so position 0 shows 1 and
            // position 9 shows 10.
            holder.setText(R.id.rank, String.format("%s", holder.layoutPosition + 1))
            // Positions 0, 1 and 2 each get their own colour, and every later row shares one
            // grey-blue colour.
            holder.setTextColor(
                R.id.rank,
                Color.parseColor(
                    if (holder.layoutPosition == 0)
                        "#FFF6295A" else if (holder.layoutPosition == 1) "#FFFB7F00" else if (holder.layoutPosition == 2) "#FFFFC005" else "#FF9BA0B0"
                )
            )

        }
    }
}
