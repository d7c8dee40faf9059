package cn.talroro

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ui.BaseVmFragment

/**
 * Portrait panel with every episode of the current source as a grid (3 columns for type 3, else 5).
 */
class PlayListFragment : BaseVmFragment<PlayerViewModel>() {
    var selectedIndex = 5
    val selectionAdapter = SelectionAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_play_list

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    override fun isActivityMode(): Boolean = true

    override fun initView() {
        requireView().findViewById<TextView>(R.id.close).setOnClickListener(DialogClickListener(this, 0))
        selectionAdapter.setOnItemClickListener(DelegatingCallback(selectionAdapter, this, 1))
    }

    override fun observe() {
        super.observe()
        mViewModel.mVodBean.observe(viewLifecycleOwner, PlayListObserver(this, 0))
        mViewModel.mSectionRefresh.observe(viewLifecycleOwner, PlayListObserver(this, 1))
    }

    class SelectionAdapter : BaseQuickAdapter<VodBean.UrlBean, BaseViewHolder>(R.layout.item_selection) {
        var urlIndex = 0

        override fun convert(helper: BaseViewHolder, item: VodBean.UrlBean) {
            helper.setText(R.id.tv, item.name)
            helper.getView<TextView>(R.id.tv).isSelected = helper.layoutPosition == urlIndex
        }
    }
}
