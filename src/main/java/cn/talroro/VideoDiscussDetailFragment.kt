/*
 * Shows one comment thread for a video as a refreshable list. The constructor's video id and
 * parent comment id are copied into the view model while the layout manager is set up. Two
 * VideoDiscussObserver instances watch the view model's refresh signal and total count. The
 * comment bar opens a DiscussDialog whose submit listener is bound to this fragment.
 * CommentAdapter renders each comment with avatar, name, time and text, plus up to two reply
 * previews.
 */
package cn.talroro

import android.text.util.Linkify
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class VideoDiscussDetailFragment(
    val vodid: String,
    val pid: String
) : BaseRefreshFragment<CommentBean, VideoDiscussDetailViewModel>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_discuss_detail

    /**
     * setHeaderAndEmpty(true) keeps a header visible while the empty view is showing.
     */
    private val commentAdapter by lazy { CommentAdapter().apply { setHeaderAndEmpty(true) } }

    override fun initAdapter() {
        adapter = commentAdapter
    }

    /** A posted reply reloads the thread; the total shows as "回复(n)". */
    private val commentRefreshObserver = VideoDiscussObserver(this, 0)
    private val totalCountObserver = VideoDiscussObserver(this, 1)
    private val mRefreshListener = VideoDiscussCommentSubmitListener(this)

    /** Closes the thread page. */
    fun dismiss() = VideoDiscussClickListener(this, 1).onClick(null)
    override fun observe() {
        super.observe()
        mViewModel.mCommentRefresh.observe(this, commentRefreshObserver)
        mViewModel.mTotal.observe(this, totalCountObserver)
    }

    override fun initLayoutManager() {
        layoutManager = LinearLayoutManager(mContext)
        // vodid must parse as an Int, because the dialog below calls toInt(), which throws
        // NumberFormatException on any other text.
        mViewModel.mVodId = vodid
        mViewModel.mCommentid = pid

        requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_comment)
            .setOnClickListener {
            DiscussDialog(mContext, mViewModel.mVodId.toInt(), mRefreshListener).show()
        }

        requireView().findViewById<android.widget.ImageView>(R.id.close).setOnClickListener { dismiss() }
    }

    override fun isActivityMode(): Boolean = false

    override fun viewModelClass(): Class<VideoDiscussDetailViewModel> = VideoDiscussDetailViewModel::class.java

    class CommentAdapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_video_comment) {
        /**
         * A null item leaves the recycled row's views as they were.
         */
        override fun convert(holder: BaseViewHolder, item: CommentBean?) {
            val avatar = holder.getView<ImageView>(R.id.iv_avatar)
            item?.let {
                GlideUtil.loadImage(
                    mContext,
                    it.user_portrait,
                    avatar,
                    GlideUtil.roundAvatarOption
                )

                // comment_time is multiplied by 1000, so it is read as seconds; for example,
                // 1600000000 becomes 1600000000000 ms before formatting.
                holder.setText(R.id.tv_username, it.comment_name)
                    .setText(R.id.tv_time, TimeUtils.millis2String(it.comment_time * 1000))
                    .setText(R.id.tv_comment, it.comment_content)

                // In this adapter library, setGone(id, true) shows a view and setGone(id, false)
                // hides it. The reply block disappears when sub is null or empty.
                if (it.sub.isNullOrEmpty()) {
                    holder.setGone(R.id.ll_recomment, false)
                } else {
                    holder.setGone(R.id.ll_recomment, true)
                    val count = it.sub!!.size
                    // One reply shows a single preview line and two replies show both. Three or
                    // more show the first two plus the "see" link, whose clicks go to the
                    // adapter's child click listener.
                    when (count) {
                        1 -> {
                            holder.setGone(R.id.tv_recomment1, true)
                            holder.setGone(R.id.tv_recomment2, false)
                            holder.setGone(R.id.tv_recomment_see, false)
                            holder.setText(
                                R.id.tv_recomment1,
                                "${it.sub!![0].comment_name}:${it.sub!![0].comment_content}"
                            )
                        }

                        2 -> {
                            holder.setGone(R.id.tv_recomment1, true)
                            holder.setGone(R.id.tv_recomment2, true)
                            holder.setGone(R.id.tv_recomment_see, false)
                            holder.setText(
                                R.id.tv_recomment1,
                                "${it.sub!![0].comment_name}:${it.sub!![0].comment_content}"
                            )
                            holder.setText(
                                R.id.tv_recomment2,
                                "${it.sub!![1].comment_name}:${it.sub!![1].comment_content}"
                            )
                        }

                        else -> {
                            holder.setGone(R.id.tv_recomment1, true)
                            holder.setGone(R.id.tv_recomment2, true)
                            holder.setGone(R.id.tv_recomment_see, true)
                            holder.setText(
                                R.id.tv_recomment1,
                                "${it.sub!![0].comment_name}:${it.sub!![0].comment_content}"
                            )
                            holder.setText(
                                R.id.tv_recomment2,
                                "${it.sub!![1].comment_name}:${it.sub!![1].comment_content}"
                            )
                            holder.addOnClickListener(R.id.tv_recomment_see)
                        }
                    }
                }

                val tv_comment = holder.getView<TextView>(R.id.tv_comment)
                // Links are detected only when comment_id is "0". The mask is reset to 0 otherwise
                // because rows are recycled. The text is set again after the mask, because the
                // earlier setText ran before the mask applied.
                tv_comment.autoLinkMask = if ("0" == it.comment_id) Linkify.WEB_URLS else 0
                tv_comment.text = it.comment_content
            }
        }


    }
}
