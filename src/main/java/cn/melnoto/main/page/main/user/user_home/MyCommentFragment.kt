/*
 * Shows a refreshable list of one user's comments, each row showing the comment text and time plus
 * the commented video's picture, title and remarks. newInstance puts the user id into the
 * arguments, and initLayoutManager copies it into the view model before the list is set up. The
 * adapter binds each CommentDynamicBean to a row and registers its clickable children. onResume
 * skips the first resume and refreshes the view model on every later one. popFromBottom is a
 * helper that docks a dialog's window to the bottom at full width.
 */
package cn.melnoto.main.page.main.user.user_home

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.UserCommentViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.CommentDynamicBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class MyCommentFragment : BaseRefreshFragment<CommentDynamicBean, UserCommentViewModel>() {


    companion object {
        /**
         * The id travels through the arguments Bundle under the key "user_id", which
         * initLayoutManager reads back.
         */
        fun newInstance(user_id: Int): MyCommentFragment {
            val fragment = MyCommentFragment()
            val args = Bundle()
            args.putInt("user_id", user_id)
            fragment.arguments = args
            return fragment
        }
    }


    override fun viewModelClass(): Class<UserCommentViewModel> = UserCommentViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_user_film

    override fun isActivityMode(): Boolean = true

    /**
     * The child-click handler set inside apply is replaced by the CommentItemChildClickListener
     * set at the end, so only the last one receives taps on ll_video and img_more.
     */
    override fun initAdapter() {
        adapter = MyAdapter().apply {
            setOnItemChildClickListener { _, view, _ ->
                when (view.id) {
                    R.id.ll_video -> {
                    }
                    R.id.img_more -> {
                    }
                }
            }
        }
        (adapter as MyAdapter).setOnItemClickListener { _, _, _ ->
        }
        (adapter as MyAdapter).setOnItemChildClickListener(CommentItemChildClickListener(this, 1))
    }

    override fun initLayoutManager() {
        // If the "user_id" key is absent, getInt returns the default 0. The id is assigned here,
        // before the layout manager is created.
        mViewModel.user_id = arguments?.getInt("user_id", 0)!!
        layoutManager = LinearLayoutManager(mContext)
    }


    override fun onActionClick() {

    }

    class MyAdapter :
        BaseQuickAdapter<CommentDynamicBean, BaseViewHolder>(R.layout.item_user_comment) {

        override fun convert(helper: BaseViewHolder, item: CommentDynamicBean) {
            // Multiplying by a Long literal makes the product a Long, so seconds become
            // milliseconds without Int overflow. For example, 1700000000 becomes 1700000000000
            // before toDateTime formats it, and a fixed suffix is then appended.
            helper.setText(R.id.tv_time,(item.comment_time*1000L).toDateTime()+" 评论了")
            helper.setText(R.id.tv_comment_content,item.comment_content.toString())
            GlideUtil.loadImage(mContext, item.vod_pic, helper.getView(R.id.img_video))
            helper.setText(R.id.tv_title_video,item.vod_name.toString())
            helper.setText(R.id.tv_msg_video,item.vod_remarks.toString())
            // Only views registered here send taps to the adapter's item-child click listener,
            // which is how ll_video and img_more reach CommentItemChildClickListener.
            helper.addOnClickListener(R.id.ll_video,R.id.img_more)

        }


    }


    override fun observe() {
        super.observe()

    }


    /**
     * Cleared on the first onResume, so the refresh below runs only on later resumes.
     */
    var isOne = true

    override fun onResume() {
        super.onResume()

        // The first resume returns without refreshing. Each later resume, such as coming back from
        // another screen, reloads the list through mViewModel.refresh().
        if (isOne) {
            isOne = false
            return
        }

        mViewModel.refresh()

    }

    /*底部显示*/

    @SuppressLint("WrongConstant")
    fun popFromBottom(dialog: Dialog) {
        // Any null in the window chain turns every step into a no-op. The LayoutParams are edited
        // as a copy and take effect only when assigned back to window.attributes.
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
}
