/*
 * Shows the ranked titles of one category as a refreshable list, loaded by
 * RankingFragmentViewModel using a category id and an order period. newInstance stores the
 * category id in the arguments, and initLayoutManager copies it into the view model. The period
 * starts from AppConfig.order. It is replaced, and the list reloaded, when the parent calls
 * initData or when this page is marked visible again. The nested adapter numbers each row from its
 * position and gives the first three ranks their own colours.
 */
package cn.melnoto.main.page.main.ranking

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class RankingChildFragment: BaseRefreshFragment<RankingBean, RankingFragmentViewModel>() {
    companion object{
        //分类ID type_id
        fun newInstance(typeId:String): RankingChildFragment {
            val fragment = RankingChildFragment()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            fragment.arguments = bundle
            return fragment
        }
    }
    //本地使用适配器
    val rankingAdapter: RankingAdapter by lazy {
        RankingAdapter().apply {
            setHeaderAndEmpty(true)
        }
    }

    override fun initAdapter() {
        // Assigns only when no adapter is set yet, so running setup again keeps the same adapter
        // and its click listener.
        if(adapter == null){
            adapter = rankingAdapter
        }
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
        // The view model must get its period and category before the base class first loads data,
        // or the request would use the view model's defaults.
        viewModel.order = AppConfig.order
        viewModel.type_id = arguments?.getString("typeId").toString()
        rankingAdapter.setOnItemClickListener(ItemClickDispatcher(this, 8))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ranking_child
    }

    /**
     * RankingFragment.setTop calls this only for the page the pager is currently showing. The
     * other pages pick up the new period from AppConfig.order when they become visible.
     */
    fun initData(type:String) {//从父容器传过来的
        viewModel.order = type
        viewModel.refresh()
    }

    override fun isActivityMode(): Boolean
        = false

    override fun observe() {
        super.observe()
    }

    override fun viewModelClass(): Class<RankingFragmentViewModel> {
        return RankingFragmentViewModel::class.java
    }

    /**
     * When this page becomes the visible one in the pager, it reloads using the shared period. A
     * period chosen while another category was showing then applies here too.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            viewModel.order = AppConfig.order
            viewModel.refresh()
        }
    }

    class RankingAdapter: BaseQuickAdapter<RankingBean, BaseViewHolder>(
        R.layout.item_ranking
    ) {

        override fun convert(holder: BaseViewHolder, rankingBean: RankingBean) {
            val vodIv = holder.getView<ImageView>(R.id.image)
            GlideUtil.loadImage(this@RankingAdapter.mContext, rankingBean.vod_pic, vodIv, GlideUtil.videoCoverCornerOption)
            holder.setText(R.id.tv_vod_name, rankingBean.vod_name)
            holder.setText(R.id.tv_vod_remarks, "${rankingBean.vod_year}  ${rankingBean.vod_remarks}")
            holder.setText(R.id.tv_area, rankingBean.vod_area)
            holder.setText(R.id.tv_vod_msg, rankingBean.vod_actor)
            holder.setText(R.id.tv_vod_score, rankingBean.vod_score)
            // Ranks start at one, so the item at position 0 shows "1" and the item at position 9
            // shows "10".
            holder.setText(R.id.rank, String.format("%s", holder.layoutPosition + 1))
            // Positions 0, 1 and 2 each get their own colour, and every later row shares a single
            // colour.
            holder.setTextColor(R.id.rank,  when (holder.layoutPosition) {
                0 -> {
                    Color.parseColor("#FFF6295A")
                }

                1 -> {
                    Color.parseColor("#FFFB7F00")
                }

                2 -> {
                    Color.parseColor("#FFFFC005")
                }

                else -> {
                    Color.parseColor("#FF9BA0B0")
                }
            })
        }
    }
}
