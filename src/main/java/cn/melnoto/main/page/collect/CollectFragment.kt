/*
 * Shows the favourites list split into category tabs. lazyLoadData asks the view model for
 * categories, and the rankType observer rebuilds the tabs from typeList. Selecting a tab stores
 * type_name, type_id and ulog_id, then calls ChooseType to load that category. Item taps and row
 * check boxes depend on check mode, which the view model publishes through mCheckMode. Deleting
 * the checked items goes through a confirm dialog to deleteCheck.
 */
package cn.melnoto.main.page.collect

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.zp.SpecialDetailActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.bean.CollectBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment

class CollectFragment : BaseRefreshFragment<CollectBean, CollectViewModel>() {
    companion object {
        val DEFAULT_INDEX = 0
    }

    override fun viewModelClass() = CollectViewModel::class.java
    /**
     * Delegates to the base class's adapter property, so assigning mAdapter sets the list's
     * adapter.
     */
    var mAdapter by this::adapter

    override fun getLayoutId(): Int = R.layout.fragment_collect

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun initAdapter() {
        mAdapter = MyAdapter()
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // In check mode a tap only toggles that row's selection. Otherwise the tap opens
                // the item.
                if ((this@CollectFragment.mAdapter as MyAdapter).checkMode) {
                    mViewModel.chooseItem(position)
                } else {
                    val data = adapter.getItem(position) as CollectBean
                    // This uses the name of the selected tab, not the item's own type. Topic items
                    // open their detail page, and every other item plays by ulog_rid.
                    when (this@CollectFragment.type_name) {
                        "专题" -> {
                            SpecialDetailActivity.start(
                                mContext,
                                data.data.name,
                                data.data.id.toString(),
                                data.data.pic
                            )
                        }

                        else -> {
                            PlayerActivityConfig.startBySearchResult(data.ulog_rid.toString())
                        }
                    }
                }
            }
        })
        view!!.findViewById<TextView>(R.id.tvSelect).setOnClickListener(CollectClickListener(this, 0))
        view!!.findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(CollectClickListener(this, 1))
    }

    override fun initLayoutManager() {
        setBackIsWhite(false)
        val text_color = R.color.text_color
        setHeadTitleColor(text_color)
        setHeadTitle("我的收藏")
        setHeadRightText("编辑")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(text_color)

        // The listener is added before any tabs exist. The first tab added later is auto-selected
        // by TabLayout, which fires onTabSelected.
        view!!.findViewById<TabLayout>(R.id.tab_record_layout).addOnTabSelectedListener(onTabSelectedListener)

        layoutManager = LinearLayoutManager(mContext)
    }

    override fun onActionClick() {
        mViewModel.changeCheckMode(false, false)
    }
    override fun lazyLoadData() {
        super.lazyLoadData()
        // Only requests the categories. The tabs are built when rankType emits.
        mViewModel.getRankingVodTypeData()
    }

    override fun observe() {
        super.observe()
        val viewModel = mViewModel
        viewModel.mCheckMode.observe(this, CollectCheckObserver(this, 0))
        viewModel.mCheckCount.observe(this, CollectCheckObserver(this, 1))
        viewModel.rankType.observe(this) {
            // 按分类列表重建标签
            val tabLayout = view!!.findViewById<TabLayout>(R.id.tab_record_layout)
            // Clearing first means repeated emissions never duplicate tabs. Re-adding selects the
            // first tab again, which reloads its category.
            tabLayout.removeAllTabs()
            for (type in viewModel.typeList) {
                // Each typeList element is cast to VodTypeBean, so any other element type throws
                // ClassCastException.
                tabLayout.addTab(tabLayout.newTab().setText((type as VodTypeBean).type_name))
            }
        }
    }

    class MyAdapter : BaseQuickAdapter<CollectBean, BaseViewHolder>(
        R.layout.item_record
    ) {

        /**
         * Binds the cover with 8px rounded corners, the name, and a subtitle and check box that
         * depend on type and mode.
         */
        override fun convert(holder: BaseViewHolder, item: CollectBean) {
            Glide.with(holder.itemView)
                .load(item.data.pic)
                .apply(
                    RequestOptions.bitmapTransform(RoundedCorners(8))
                )
                .into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.tv_vod_name, item.data.name)
            // Topic rows show a film count, such as "共12部影片", on the special background. Other
            // rows show remark on a transparent background.
            if ("专题" == item.data.type.type_name) {
                holder.setBackgroundRes(R.id.tv_vod_msg, R.drawable.bg_special)
                holder.setText(R.id.tv_vod_msg, "共" + item.data.total + "部影片")
            } else {
                holder.setBackgroundRes(R.id.tv_vod_msg, R.color.transparent)
                holder.setText(R.id.tv_vod_msg, item.data.remark)
            }

            val check = holder.getView<View>(R.id.is_sel)
            // The check box exists only in check mode, and its selected state mirrors
            // item.isChecked.
            check.visibility = if (checkMode) View.VISIBLE else View.GONE
            check.isSelected = item.isChecked
        }

        var checkMode = false
            set(checkMode) {
                field = checkMode
                // Redraws every row so all check boxes appear or disappear together when the mode
                // flips.
                notifyDataSetChanged()
            }

    }

    /**
     * type_id, type_name and ulog_id hold the current tab's query. The defaults, "" and 3, match
     * the topic branch below.
     */
    var type_id: String = ""

    var type_name = ""
    var ulog_id = 3


    fun showConfirmDialog() {
        val fragment = ComfirmDialogFragment(
            "确定", "取消", "确定要删除吗？"
        )
        // Only the confirm button, tv_enter, triggers deleteCheck. Cancel does nothing here.
        if (!fragment.isAdded) fragment.show(
            childFragmentManager,
            "ComfirmDialogFragment"
        )
        fragment.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, obj: Any?, obj2: Any?) {
                if (viewId == cn.talroro.R.id.tv_enter) mViewModel.deleteCheck()
            }
        })
    }

    val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Builds the TextView the first time, copying the tab text. Later calls only restyle
            // it to 18sp in the main colour.
            if (tab.customView == null) {
                val mTextView = TextView(mContext)
                mTextView.setTextSize(18f)
                mTextView.setTextColor(resources.getColor(R.color.main))
                mTextView.setText(tab.text)
                tab.customView = mTextView
            } else {
                (tab.customView as TextView?)?.textSize = 18f
                (tab.customView as TextView?)?.setTextColor(resources.getColor(R.color.main))
            }

            // Example: a "专题" tab sends ulog_id 3 with an empty type_id. A tab whose type_id is
            // "5" sends ulog_id 1 with "5".
            if ((mViewModel.typeList[tab.position] as VodTypeBean).type_name == "专题") {
                type_id = ""
                ulog_id = 3
            } else {
                ulog_id = 1
                type_id = (mViewModel.typeList[tab.position] as VodTypeBean).type_id
            }
            type_name = (mViewModel.typeList[tab.position] as VodTypeBean).type_name
            // Passes the stored pair to the view model. type_name is set just before, so item taps
            // use the same tab.
            mViewModel.ChooseType(ulog_id, type_id)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // Mirrors onTabSelected, restoring the 16sp normal colour.
            if (tab.customView == null) {
                val mTextView = TextView(mContext)
                mTextView.setTextSize(16f)
                mTextView.setTextColor(resources.getColor(R.color.colorTabNormalIndictor))
                mTextView.setText(tab.text)
                tab.customView = mTextView
            } else {
                (tab.customView as TextView?)?.textSize = 16f
                (tab.customView as TextView?)?.setTextColor(resources.getColor(R.color.colorTabNormalIndictor))
            }
        }

        // Tapping the current tab again does nothing, so it does not reload.
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

    }
}
