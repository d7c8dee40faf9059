/*
 * A list page of follow entries, built on a refreshable paging base with a linear RecyclerView.
 * The "user_id" argument is stored on the ViewModel; when it equals the logged-in user's id, rows
 * show follow buttons whose clicks call the ViewModel. Check mode and checked count come from
 * ViewModel LiveData observed in observe(), and confirming the delete dialog calls deleteCheck().
 * Data is reloaded on every resume.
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
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.GlideUtil

class MessageFollowFragment : BaseRefreshFragment<MessageFansBean, MessageFollowViewModel>() {

    companion object {
        const val EMPTY_FLAG = 0
    }

    override fun viewModelClass(): Class<MessageFollowViewModel> = MessageFollowViewModel::class.java

    override fun initAdapter() {
        //是否是自己
        mViewModel.user_id = arguments?.getInt("user_id", 0)!!
        val userInfo = AppConfig.userInfo

        // isSelf is fixed at adapter creation, so a later login change does not alter the row
        // layout.
        adapter = MyAdapter(userInfo != null && userInfo.user_id == mViewModel.user_id).apply {
            setOnItemClickListener(ItemClickDispatcher(this@MessageFollowFragment, 12))
        }

        val currentUserInfo = AppConfig.userInfo
        if (currentUserInfo != null && currentUserInfo.user_id == mViewModel.user_id) {
            // Only tv_gz and tv_dgz are registered as child views, so tv_gz follows and tv_dgz,
            // through the else branch, unfollows the row's uid.
            adapter?.setOnItemChildClickListener { a, v, p -> (a.getItem(p) as MessageFansBean).let { if (v.id == R.id.tv_gz) mViewModel.addFollow(it.uid) else mViewModel.delFollow(it.uid) } }
        }
        view!!.findViewById<TextView>(R.id.tvSelect).setOnClickListener(MessageFollowClickListener(this, 0))
        view!!.findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(MessageFollowClickListener(this, 1))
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

    override fun observe() {
        super.observe()
        mViewModel.mCheckMode.observe(this, MessageFollowObserver(this, 0))
        mViewModel.mCheckCount.observe(this, MessageFollowObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Runs the load on every return to the page, not only the first time.
        lazyLoadData()
    }

    class MyAdapter(val isSelf: Boolean) :
        BaseQuickAdapter<MessageFansBean, BaseViewHolder>(R.layout.item_follow) {
        var checkMode = false
            set(value) {
                field = value
                //全部刷新用于更新全局CheckMode
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: MessageFansBean) {
            val bean = item
            holder.setText(R.id.tv_title, bean.name)
            // add_time is in seconds. The 1000L makes the multiply a Long, because 1,700,000,000 ×
            // 1000 exceeds the Int maximum of 2,147,483,647.
            holder.setText(R.id.tv_time, (bean.add_time * 1000L).toDateTime())
            //是否是自己
            if (isSelf) {
                holder.setGone(R.id.tv_gz, bean.is_fans == 0)
                holder.setGone(R.id.tv_dgz, bean.is_fans == 1)
            }
            GlideUtil.loadImage(mContext, bean.user_portrait, holder.getView(R.id.iv_image), GlideUtil.roundAvatarOption)

            holder.getView<View>(R.id.is_sel).apply {
                visibility = if (checkMode) View.VISIBLE else View.GONE
                isSelected = bean.isChecked
            }

            // These clicks reach the child click listener, which is set only for the user's own
            // list.
            holder.addOnClickListener(R.id.tv_gz, R.id.tv_dgz)
        }
    }

    fun showConfirmDialog() {
        val comfirmDialogFragment = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        if (!comfirmDialogFragment.isAdded) {
            comfirmDialogFragment.show(childFragmentManager, "ComfirmDialogFragment")
        }
        // The listener is attached after show(). Only the tv_enter id triggers deletion, and any
        // other id does nothing here.
        comfirmDialogFragment.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(id: Int, arg1: Any?, arg2: Any?) {
                when (id) {
                    R.id.tv_enter -> {
                        mViewModel.deleteCheck()
                    }
                }
            }
        })

    }

}
