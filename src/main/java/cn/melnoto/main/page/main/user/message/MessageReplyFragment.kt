/*
 * Shows the signed-in user's comment replies as a paged list and lets the user pick rows and
 * delete them in one batch. BaseRefreshFragment drives loading through MessageReplyViewModel,
 * which owns both the list and the selection state. The fragment only observes mCheckMode and
 * mCheckCount through MessageReplyObserver instances tagged 0 and 1. It routes its two header text
 * views to MessageReplyClickListener with the same tags. Deleting goes through showConfirmDialog,
 * and only the confirm button reaches deleteCheck. The adapter's checkMode flag decides whether
 * every row shows its selection marker.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.melnoto.main.R
import cn.talroro.PlayerActivityConfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.MessageReplyBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.GlideUtil

/**
 * 评论与回复
 */
class MessageReplyFragment : BaseRefreshFragment<MessageReplyBean, MessageReplyViewModel>() {

    companion object {
        /**
         * 默认模式
         */
        const val DEFAULT_MODE = 0

    }

    override fun viewModelClass(): Class<MessageReplyViewModel> =
        MessageReplyViewModel::class.java

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        adapter = MyAdapter()
        // A tap anywhere on a row, outside registered child views, opens the player for that row's
        // vod_id. The cast holds because the adapter only holds MessageReplyBean items.
        adapter?.setOnItemClickListener { adapter, view, position ->
            PlayerActivityConfig.startBySearchResult((adapter.data[position] as MessageReplyBean).vod_id)
        }
        // Child clicks fire only for views registered with addOnClickListener in convert. Only
        // iv_image is registered there, so the id check picks out avatar taps.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_image) {
                AppConfig.toUserHomeActivity(
                    (adapter.data[position] as MessageReplyBean).user_id
                )
            }
        }
        // view!! needs the fragment's root view to exist when initAdapter runs, or it throws. The
        // tags 0 and 1 tell the two views apart inside the shared listener class.
        view!!.findViewById<TextView>(R.id.tvSelect).setOnClickListener(MessageReplyClickListener(this, 0))
        view!!.findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(MessageReplyClickListener(this, 1))
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_mesage
    }

    override fun observe() {
        super.observe()
        mViewModel.mCheckMode.observe(this, MessageReplyObserver(0, this))
        mViewModel.mCheckCount.observe(this, MessageReplyObserver(1, this))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only the first time the fragment is shown, so the list is
        // fetched again after returning from another screen.
        lazyLoadData()
    }

    class MyAdapter : BaseQuickAdapter<MessageReplyBean, BaseViewHolder>(R.layout.item_message) {

        /**
         * The setter calls notifyDataSetChanged, so every bound row is rebound and its is_sel
         * marker appears or hides at once.
         */
        var checkMode = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: MessageReplyBean) {
            holder.setText(R.id.tv_title, item.comment_name)
            holder.setText(R.id.tv_message, "回复了您：" + item.comment_content)
            // comment_time is scaled from seconds to milliseconds before formatting, e.g. 90
            // becomes 90000. Multiplying by a Long keeps the product in Long range.
            holder.setText(
                R.id.tv_time,
                (item.comment_time * 1000.toLong()).toDateTime()
            )
            GlideUtil.loadImage(
                mContext!!,
                item.user_portrait,
                holder.getView(R.id.iv_image),
                GlideUtil.roundAvatarOption
            )
            val isSel = holder.getView<View>(R.id.is_sel)
            isSel.visibility = if (checkMode) View.VISIBLE else View.GONE
            // The marker's selected state mirrors isChecked, which only the view model flips.
            isSel.isSelected = item.isChecked
            // Registering the avatar here is what lets the child-click listener in initAdapter
            // receive taps on iv_image.
            holder.addOnClickListener(R.id.iv_image)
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
                    // Only the confirm view deletes; any other view id reported by the dialog does
                    // nothing here.
                    R.id.tv_enter -> {
                        mViewModel.deleteCheck()
                    }
                }
            }
        })
    }


}
