/*
 * Shows a refreshable list of comment messages with a selection mode for batch deletion. Each row
 * is drawn by MyAdapter, which shows selection markers only while its checkMode is true. Row taps
 * and avatar taps both change the isChecked flag held on the beans, and the view model publishes
 * the new selected count. The two select text views and the two LiveData observers are wired
 * through helper classes, each told apart by a 0 or 1 tag. Deletion goes through a confirm dialog
 * that calls deleteCheck on the view model.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.MessageCommentBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.GlideUtil

class MessageCommentFragment : BaseRefreshFragment<MessageCommentBean, MessageCommentViewModel>()  {

    override fun viewModelClass(): Class<MessageCommentViewModel> {
        return MessageCommentViewModel::class.java
    }

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_mesage
    }

    override fun initAdapter() {
        adapter = MyAdapter().apply {
            // Outside check mode a row tap does nothing here; inside it, the view model flips that
            // row's flag and republishes the count.
            setOnItemClickListener { adapter, _, position ->
                if ((adapter as MyAdapter).checkMode) {
                    mViewModel.chooseItem(position)
                    // chooseItem only changes a flag on the bean, so the adapter must be told to
                    // redraw for the marker to update.
                    adapter.notifyDataSetChanged()
                }
            }
            // convert registers a child click only for iv_image, so this runs on avatar taps and
            // flips the flag directly, whether or not check mode is on.
            setOnItemChildClickListener { adapter, view, position ->
                val item = (adapter.data[position] as MessageCommentBean)
                item.isChecked = !item.isChecked

                (adapter as MyAdapter).notifyDataSetChanged()
                mViewModel.notifyCountChanged()
            }
        }
        // The same listener class serves both text views; the tag (0 or 1) tells the listener
        // which one was tapped.
        requireView().findViewById<TextView>(R.id.tvSelect).setOnClickListener(MessageCommentClickListener(this, 0))
        requireView().findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(MessageCommentClickListener(this, 1))
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun observe() {
        super.observe()
        // Mode and count get separate observers, so a count change need not redraw the rows.
        mViewModel.mCheckMode.observe(this, MessageCommentObserver(this, 0))
        mViewModel.mCheckCount.observe(this, MessageCommentObserver(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // lazyLoadData runs on every resume, not only the first.
        lazyLoadData()

    }

    class MyAdapter :
        BaseQuickAdapter<MessageCommentBean, BaseViewHolder>(R.layout.item_message) {
        override fun convert(helper: BaseViewHolder, item: MessageCommentBean) {
            helper.setText(R.id.tv_title, item.user_nick_name)
            helper.setText(R.id.tv_message, "评论了您：" + item.content)
            // add_time is treated as seconds and scaled to milliseconds before formatting, for
            // example 90 becomes 90000.
            helper.setText(R.id.tv_time, (item.add_time * 1000L).toDateTime())
            GlideUtil.loadImage(mContext,item.user_portrait,helper.getView(R.id.iv_image),GlideUtil.roundAvatarOption)
            helper.getView<View>(R.id.is_sel).apply {
                // The marker takes no space outside check mode, and isSelected follows the bean's
                // isChecked flag.
                visibility = if (checkMode) View.VISIBLE else View.GONE
                isSelected = item.isChecked
            }

            helper.addOnClickListener(R.id.iv_image)
        }

        /**
         * Setting the mode redraws every row so the markers appear or vanish at once.
         */
        var checkMode: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

    }

    public fun showConfirmDialog() {
        val createDialog = ComfirmDialogFragment("确定", "取消","确定要删除吗？")

        if (!createDialog.isAdded) createDialog.show(childFragmentManager, "ComfirmDialogFragment")
        createDialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, data: Any?, position: Any?) {
                // Only the tv_enter button starts deletion; other dialog clicks cause no action
                // here.
                if(viewId == R.id.tv_enter){
                    mViewModel.deleteCheck()
                }
            }
        })
    }

}
