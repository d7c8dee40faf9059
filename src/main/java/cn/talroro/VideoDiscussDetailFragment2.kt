/*
 * Shows a video's comments as a list in which each row holds its own nested list of replies, and
 * turns taps on a row into calls on PlayerViewModel. initAdapter wires tap handling onto the
 * single adapter2 and hands it to the base refresh fragment. CommentAdapter.convert renders each
 * row from a CommentBean. Likes and reply paging change the entries of mViewModel.dataList in
 * place and then re-render rows from that list. observe adds two observers of the view model's
 * comment-refresh and child-list data, with the fragment as lifecycle owner.
 */
package cn.talroro

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class VideoDiscussDetailFragment2 : BaseRefreshFragment<CommentBean, PlayerViewModel>() {
    /**
     * Position of the row whose tv_add_data was tapped most recently; it is written only in that
     * branch.
     */
    var index = 0
    var index2 = 0
    /**
     * The same instance serves as the list's adapter (see initAdapter) and is re-fed by the like
     * handler.
     */
    var adapter2: CommentAdapter = CommentAdapter()
    override fun getLayoutId(): Int {
        return R.layout.fragment_video_discuss_detail2
    }


    companion object {

    }

    /** A new comment typed in the input bar (rl_comment) is posted on the video. */
    class ClickListener(private val fragment: VideoDiscussDetailFragment2) : CommentDialog.OnCommentSubmitClickListener {
        override fun onCommentSubmit(text: String) {
            fragment.mViewModel.sendComment(text)
        }
    }


    override fun initAdapter() {
        val adapter = adapter2
        // Lets a header and the empty view be shown together.
        adapter.setHeaderAndEmpty(true)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view?.id == R.id.tv_live -> {
                    if (!AppConfig.isLogin()) {
                        AppConfig.toLogin(true)
                    } else {
                        val item = adapter.getItem(position) as CommentBean
                        // Sends the flipped like state: 1 when the row is not liked yet, 0 when it
                        // is.
                        mViewModel.commentUp(item.user_id, item.comment_id, if (item.is_up == 0) 1 else 0)
                        mViewModel.dataList.value?.get(position)?.is_up = if (item.is_up == 0) 1 else 0
                        // The count goes down or up according to item.is_up as read after the list
                        // entry has been flipped on the line above.
                        if (item.is_up == 0) {
                            mViewModel.dataList.value?.get(position)?.comment_up =
                                mViewModel.dataList.value?.get(position)?.comment_up!! - 1
                        } else {
                            mViewModel.dataList.value?.get(position)?.comment_up =
                                mViewModel.dataList.value?.get(position)?.comment_up!! + 1
                        }
                        // Rebinds every row from the view model's list so the new icon and count
                        // appear.
                        adapter2.setNewData(mViewModel.dataList.value)
                    }
                }
                view?.id == R.id.tv_add_data -> {
                    //查询二级
                    index = position
                    val item = adapter.getItem(index) as CommentBean
                    // page counts how many times this row's replies have been expanded.
                    mViewModel.dataList.value?.get(index)?.page =
                        mViewModel.dataList.value?.get(index)?.page!! + 1

                    // The first tap (page 0 to 1) only rebinds the row, and convert then shows all
                    // loaded replies instead of the first two. A later tap, for example page 1 to
                    // 2, requests reply page 2 for this comment_id.
                    val flag = mViewModel.dataList.value?.get(index)?.page == 1
                    if (flag) {
                        adapter2.notifyItemChanged(index)
                    } else {
                        mViewModel.getChildList(
                            item.comment_id,
                            mViewModel.dataList.value?.get(position)?.page!!
                        )
                    }
                }
                view?.id == R.id.ll_comment -> {
                    //回复
                    if (AppConfig.isLogin()) {
                        val item = adapter.getItem(position) as CommentBean
                        // A comment_id of "0" marks a row that convert renders as system text, and
                        // such a row takes no replies.
                        if ("0" == item.comment_id) {
                            return@setOnItemChildClickListener
                        }
                        // The dialog title prefixes the replied-to user's name, and the submitted
                        // text is posted as a reply to this comment and its author.
                        CommentDialog(
                            mContext,
                            "回复：${item.comment_name}"
                        ).setOnCommentSubmitClickListener {
                            mViewModel.sendComment(it, item.comment_id, item.user_id)
                        }.show()

                    } else {
                        AppConfig.toLogin()
                    }
                }

                view?.id == R.id.iv_avatar || view?.id == R.id.tv_username -> {//点击头像,用户名,跳转主页
                    if (AppConfig.isLogin()) {
                        val item = adapter.getItem(position) as CommentBean
                        // user_id is a string here, and toInt throws if it is not numeric.
                        AppConfig.toUserHomeActivity(item.user_id.toInt())
                    } else {
                        AppConfig.toLogin()
                    }
                }
            }
        }
        // Hands the adapter to the base fragment, which attaches it to the list.
        this.adapter = adapter2
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
        // A tap anywhere on the bottom comment bar opens the new-comment flow.
        view!!.findViewById<RelativeLayout>(R.id.rl_comment)
            .setOnClickListener(DialogClickListener(this, 4))
    }

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun observe() {
        super.observe()
        // Both observers take the fragment as their lifecycle owner, so they stop when it is
        // destroyed.
        mViewModel.mCommentRefresh.observe(this, PlayerObserver(this, 2))
        mViewModel.mChildList.observe(
            this,
            PlayerChangeObserver(this, mViewModel, 2)
        )
    }

    override fun viewModelClass(): Class<PlayerViewModel> {
        return PlayerViewModel::class.java
    }

    inner class CommentAdapter :
        BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_video_comment_details) {

        /**
         * Rebuilds the whole row on every bind, including a fresh layout manager and a child
         * adapter for the nested reply list.
         */
        override fun convert(helper: BaseViewHolder, item: CommentBean?) {
            val view = helper.getView<ImageView>(R.id.iv_avatar)
            if (null != item) {
                GlideUtil.loadImage(
                    mContext, item.user_portrait, view,
                    GlideUtil.getRoundAvatarOption()
                )
                // A filled or empty thumb icon is chosen by is_up: 0 means not liked.
                val drawable = if (item?.is_up == 0) {
                    mContext.resources.getDrawable(R.mipmap.icon_comment3)
                } else {
                    mContext.resources.getDrawable(R.mipmap.icon_comment4)
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its intrinsic minimum size.
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                val tvLive = helper.getView<TextView>(R.id.tv_live)
                tvLive.setCompoundDrawables(drawable, null, null, null)
                helper.setText(R.id.tv_username, item.comment_name)
                    .setText(R.id.tv_time, TimeUtils.millis2String(item.comment_time * 1000))
                    .setText(
                        R.id.tv_comment,
                        if ("0" == item.comment_id) {
                            ""
                        } else {
                            item.comment_content
                        }
                    ).setText(
                        R.id.tv_comment_system,
                        if ("0" == item.comment_id) {
                            item.comment_content
                        } else {
                            ""
                        }
                    )
                    .setText(R.id.tv_live, "${item.comment_up}")
                // System rows (id "0") hide the reply label, the like count and the time. Normal
                // rows show all three.
                if ("0" == item.comment_id) {
                    helper.setGone(R.id.tv_hf, false)
                    helper.setGone(
                        R.id.tv_live,
                        false
                    )
                    helper.setGone(R.id.tv_time, false)
                } else {
                    helper.setGone(R.id.tv_hf, true)
                    helper.setGone(R.id.tv_live, true)
                    helper.setGone(R.id.tv_time, true)
                }
                helper.addOnClickListener(R.id.tv_live)
                helper.addOnClickListener(R.id.tv_add_data)
                helper.addOnClickListener(R.id.iv_avatar)
                helper.addOnClickListener(R.id.tv_username)
                helper.addOnClickListener(R.id.ll_comment)
                // The "more replies" link is visible when the server-side reply count exceeds the
                // replies already loaded. For example, 5 replies against 3 loaded shows the link.
                helper.setGone(R.id.tv_add_data, item.comment_reply > item.sub!!.size)

                val recycler = helper.getView<RecyclerView>(R.id.recycle)
                recycler.layoutManager = LinearLayoutManager(mContext)
                var subData = ArrayList<CommentBean>()
                // Before any expansion (page 0), a row with more than two loaded replies shows
                // only the first two and forces the link visible. For example, 4 loaded replies
                // show 2.
                if (item.page == 0) {
                    if (item.sub?.size!! > 2) {
                        item.sub?.subList(0, 2)?.let { subData.addAll(it) }
                        helper.setGone(R.id.tv_add_data, true)
                    }
                }
                // Otherwise, or when two or fewer replies are loaded, the row's own sub list is
                // shown unchanged.
                if (subData.size == 0) {
                    subData = item.sub!!
                }
                val commentAdapter = CommentChildAdapter(subData)
                recycler.adapter = commentAdapter
                // Taps inside the nested list go to a listener that receives this row's item and
                // the child adapter.
                commentAdapter.setOnItemChildClickListener(
                    CommentChildClickListener(
                        this@VideoDiscussDetailFragment2,
                        item,
                        commentAdapter
                    )
                )
            }
        }

        /**
         * Renders "name:content" with only the name in grey. With name "Ann" and content "hi",
         * characters 0 to 2 of "Ann:hi" are grey, and the colon and content keep the view's
         * colour.
         */
        fun setText(name: String, content: String, tv: TextView) {
            val ss = SpannableString("$name:$content")
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#777777")),
                0,
                name.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.text = ss
        }
    }


}
