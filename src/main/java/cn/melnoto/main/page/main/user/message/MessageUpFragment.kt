/*
 * Lists likes for the user_id taken from the fragment's arguments. Each row shows a nickname,
 * time, avatar and a selection marker for batch deletion. BaseRefreshFragment loads the list
 * through MessageUpViewModel. The fragment observes mCheckMode and mCheckCount with
 * MessageUpObserver instances tagged 0 and 1. Row taps go to ItemClickDispatcher with tag 14. The
 * two header text views go to MessageUpClickListener with tags 0 and 1. Deletion runs only after
 * the confirm button in showConfirmDialog, which calls the view model's deleteCheck.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.UpListBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.GlideUtil

class MessageUpFragment : BaseRefreshFragment<UpListBean, MessageUpViewModel>() {

    companion object {
        /**
         * 默认模式
         */
        const val DEFAULT_MODE = 0
    }

    override fun viewModelClass(): Class<MessageUpViewModel> = MessageUpViewModel::class.java

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        // The !! throws if the fragment was created without arguments; MessageUpActivity always
        // supplies a bundle with user_id, defaulting to 0.
        mViewModel.user_id = arguments?.getInt("user_id", 0)!!
        adapter = MyAdapter()
        // Row taps select in check mode.
        adapter?.setOnItemClickListener(ItemClickDispatcher(this, 14))
        // Handles child clicks whose view id is iv_image by opening that row's user home page; the
        // item is cast to UpListBean.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_image) {
                AppConfig.toUserHomeActivity(
                    (adapter.data[position] as UpListBean).user_id
                )
            }
        }
        // view!! needs the root view to exist when initAdapter runs; the tags 0 and 1 tell the two
        // header views apart.
        view!!.findViewById<TextView>(R.id.tvSelect).setOnClickListener(MessageUpClickListener(0, this))
        view!!.findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(MessageUpClickListener(1, this))
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_mesage
    }

    override fun observe() {
        super.observe()
        mViewModel.mCheckMode.observe(this, MessageUpObserver(0, this))
        mViewModel.mCheckCount.observe(this, MessageUpObserver(1, this))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first display.
        lazyLoadData()
    }

    class MyAdapter : BaseQuickAdapter<UpListBean, BaseViewHolder>(R.layout.item_message) {

        /**
         * The setter rebinds all rows so every selection marker shows or hides together.
         */
        var checkMode = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: UpListBean) {
            holder.setText(R.id.tv_title, item.user_nick_name)
            // add_time is scaled from seconds to milliseconds, e.g. 90 becomes 90000; the Long
            // literal keeps the product in Long range.
            holder.setText(R.id.tv_time, (item.add_time * 1000L).toDateTime())
            GlideUtil.loadImage(
                mContext!!,
                item.user_portrait,
                holder.getView(R.id.iv_image),
                GlideUtil.roundAvatarOption
            )
            val isSel = holder.getView<View>(R.id.is_sel)
            isSel.visibility = if (checkMode) View.VISIBLE else View.GONE
            // The marker's selected state mirrors isChecked on the item.
            isSel.isSelected = item.isChecked
        }
    }

    fun showConfirmDialog() {
        val disclaimerFragment = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        if (!disclaimerFragment.isAdded) {
            // The dialog is hosted by this fragment's childFragmentManager.
            disclaimerFragment.show(childFragmentManager, "ComfirmDialogFragment")
        }
        disclaimerFragment.setOnChildClickListener(object :
            AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, params1: Any?, params2: Any?) {
                when (viewId) {
                    // Only the confirm view triggers deletion; other view ids reported by the
                    // dialog are ignored.
                    R.id.tv_enter -> {
                        mViewModel.deleteCheck()
                    }
                }
            }
        })
    }

}
