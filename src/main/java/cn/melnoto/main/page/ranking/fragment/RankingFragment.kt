/*
 * Shows one category's ranked list in a refreshable RecyclerView: newInstance puts the type id
 * into the arguments, initLayoutManager copies it into the view model that loads the pages, and
 * RankingAdapter binds each RankingBean row.
 */
package cn.melnoto.main.page.ranking.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class RankingFragment : BaseRefreshFragment<RankingBean, RankingFragmentViewModel>() {

    companion object {
        /**
         * Passing the id through arguments rather than a constructor keeps it when the system
         * recreates the fragment.
         */
        fun newInstance(typeId: String): RankingFragment {
            return RankingFragment().apply {
                val bundle = Bundle()
                bundle.putString("typeId", typeId)
                arguments = bundle
            }
        }
    }

    class RankingAdapter : BaseQuickAdapter<RankingBean, BaseViewHolder>(R.layout.item_vod_rank) {
        override fun convert(holder: BaseViewHolder, recommend: RankingBean) {
            GlideUtil.loadImage(mContext, recommend.vod_pic,
                holder.getView(R.id.image), GlideUtil.videoCoverCornerOption)

            holder.setText(R.id.tv_vod_name, recommend.vod_name)
            // The middle line joins year, remarks and area, so 2020, HD and Japan give "2020 | HD
            // | Japan".
            holder.setText(
                R.id.tv_vod_remarks,
                recommend.vod_year + " | " + recommend.vod_remarks + " | " + recommend.vod_area
            )
            holder.setText(R.id.tv_vod_msg, recommend.vod_actor)
            holder.setText(R.id.tv_vod_score, recommend.vod_score)
        }
    }

    /**
     * Lazy, so initAdapter and initLayoutManager both get the same instance; the header and empty
     * view are set to show together.
     */
    val rankingAdapter: RankingAdapter by lazy {
        RankingAdapter().apply {
            setHeaderAndEmpty(true)
        }
    }

    override fun initAdapter() {
        adapter = rankingAdapter
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
        // The view model needs this id before it fetches, since it sends type_id with each page
        // request.
        mViewModel.type_id = arguments?.getString("typeId").toString()
        rankingAdapter.setOnItemClickListener(ItemClickDispatcher(this, 16))
    }

    override fun viewModelClass(): Class<RankingFragmentViewModel> {
        return RankingFragmentViewModel::class.java
    }

    override fun isActivityMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.base_refresh_recyclerview
    }
}
