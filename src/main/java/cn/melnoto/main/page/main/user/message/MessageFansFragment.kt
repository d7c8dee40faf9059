/*
 * Shows a refreshable list of MessageFansBean rows for the user id taken from its arguments. It
 * offers follow and unfollow buttons only when that id matches the logged-in user. initAdapter
 * copies the id into the view model, builds MyAdapter and wires clicks. Changes to mCheckMode and
 * mCheckCount, and taps on tvSelect and tvSelectCount, go to helper classes that receive this
 * fragment and an index telling the cases apart. showConfirmDialog asks before the view model's
 * deleteCheck runs, and data is reloaded on every resume.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.GlideUtil

class MessageFansFragment : BaseRefreshFragment<MessageFansBean, MessageFansViewModel>() {
    override fun viewModelClass(): Class<MessageFansViewModel> {
        return MessageFansViewModel::class.java
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_mesage
    }

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun initAdapter() {
        // A null arguments bundle throws here, while a missing key gives 0.
        mViewModel.user_id = arguments?.getInt("user_id",0)!!
        // With no stored user info the left side is null, so isSelf is false and the row buttons
        // stay untouched.
        adapter = MyAdapter(AppConfig.getUserInfo()?.user_id == mViewModel.user_id)
        adapter?.setOnItemClickListener(ItemClickDispatcher(this, 11))
        // Follow / unfollow buttons only act on the logged-in user's own fan list
        if(AppConfig.getUserInfo()?.user_id == mViewModel.user_id){
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as? MessageFansBean
                var dataPosition = adapter.data.indexOf(data)
                val userInfo = AppConfig.getUserInfo() ?: return@setOnItemChildClickListener
                // Each success callback flips is_fans and redraws the row, so convert swaps which
                // of tv_gz and tv_dgz is shown, since each is tied to the opposite is_fans value.
                if (view.getId() == R.id.tv_gz) {
                    LiveUtil.setFollowState(
                        userInfo.user_id,
                        data?.uid ?: 0,
                        mContext
                    ) { data?.is_fans = 1
                        adapter.notifyItemChanged(dataPosition)
                    }
                } else if (view.getId() == R.id.tv_dgz) {
                    LiveUtil.setUnFollowState(
                        userInfo.user_id,
                        data?.uid ?: 0,
                        mContext
                    ) { data?.is_fans = 0
                        adapter.notifyItemChanged(dataPosition)
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvSelect).setOnClickListener(MessageFansClickListener(this, 0))
        requireView().findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(MessageFansClickListener(this, 1))
    }

    override fun observe() {
        super.observe()

        mViewModel.mCheckMode.observe(this, MessageFansObserver(this, 0))
        mViewModel.mCheckCount.observe(this, MessageFansObserver(this, 1))
    }
    /**
     * Reloading on each resume picks up follow changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        lazyLoadData()
    }
    /**
     * isSelf is fixed when the adapter is built, and setting checkMode redraws every row so the
     * selection markers appear or vanish together.
     */
    class MyAdapter(val isSelf:Boolean) : BaseQuickAdapter<MessageFansBean, BaseViewHolder>(R.layout.item_fans) {
        var checkMode:Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        override fun convert(holder: BaseViewHolder, item: MessageFansBean) {
            holder.setText(R.id.tv_title, item.name)
            // add_time holds seconds, so it is scaled to milliseconds in Long arithmetic, e.g.
            // 1700000000 becomes 1700000000000.
            holder.setText(R.id.tv_time,(item.add_time * 1000L).toDateTime())
            // On another user's list the buttons keep whatever visibility the item layout gives
            // them.
            if (isSelf){
                holder.setGone(R.id.tv_gz, item.is_fans == 0)
                holder.setGone(R.id.tv_dgz, item.is_fans == 1)
            }
            GlideUtil.loadImage(
                mContext, item.user_portrait, holder.getView<View>(R.id.iv_image) as ImageView,
                GlideUtil.getRoundAvatarOption()
            )

            // The marker is visible only in check mode, and its selected state mirrors the bean's
            // isChecked flag.
            val viewHolderView = holder.getView<View>(R.id.is_sel)
            viewHolderView.visibility =  if(checkMode) View.VISIBLE else View.GONE
            viewHolderView.isSelected = item.isChecked
            // Registering both ids routes their taps to the child click listener set in
            // initAdapter.
            holder.addOnClickListener(R.id.tv_gz,R.id.tv_dgz)
        }
    }
    fun showConfirmDialog(){
        val dialog= ComfirmDialogFragment("确定","取消","确定要删除吗？")
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "ComfirmDialogFragment")
        }
        // The listener is attached after show() is called, and only a tap on tv_enter deletes the
        // checked items, while any other id is ignored.
        dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(id: Int, obj: Any?, obj2: Any?) {
                if (id == R.id.tv_enter) {
                    mViewModel.deleteCheck()
                }
            }
        })
    }
    companion object{
        const val defaultValue:Int = 0
    }
}
