/*
 * Shows a video's comments as a refreshable list backed by PlayerViewModel. The lazily built
 * CommentAdapter draws each CommentBean with its avatar, name, time and text, plus a preview of up
 * to two replies. Item clicks go to CommentItemClickListener, and child clicks go to
 * CommentItemChildClickListener. The input bar is wired to DialogClickListener, ClickListener
 * forwards a submitted comment to sendComment, and mCommentRefresh is watched through
 * PlayerObserver type 3.
 */
package cn.talroro

import android.text.util.Linkify
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil

class VideoDiscussFragment : BaseRefreshFragment<CommentBean, PlayerViewModel>(){

    override fun getLayoutId(): Int = R.layout.fragment_video_discuss

    /**
     * Built once on first access; setHeaderAndEmpty(true) keeps a header visible alongside the
     * empty view when there are no comments.
     */
    val commentAdapterLazy = lazy {
        CommentAdapter().apply {
            setHeaderAndEmpty(true)
            setOnItemClickListener(CommentItemClickListener(this@VideoDiscussFragment))
            onItemChildClickListener = CommentItemChildClickListener(this@VideoDiscussFragment)
        }
    }

    override fun initAdapter() {
        adapter = commentAdapterLazy.value
    }

    override fun initLayoutManager() {
        // The comment bar's click listener is also wired here, which relies on this override
        // running after the view exists, because requireView throws before that.
        var layoutManager = LinearLayoutManager(mContext)
        this.layoutManager = layoutManager
        //评论
        requireView().findViewById<RelativeLayout>(R.id.rl_comment).setOnClickListener(DialogClickListener(this,5))
    }

    override fun isActivityMode(): Boolean = true

    override fun observe() {
        // super.observe() is called first, so whatever the base class registers still happens
        // before the refresh observer is added.
        super.observe()
        with(mViewModel){
            //刷新评论
            mCommentRefresh.observe(this@VideoDiscussFragment, PlayerObserver(this@VideoDiscussFragment,3))
        }
    }

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    /** A new comment typed in the input bar (rl_comment) is posted on the video. */
    class ClickListener(private val fragment: VideoDiscussFragment) : CommentDialog.OnCommentSubmitClickListener {
        override fun onCommentSubmit(text: String) {
            fragment.mViewModel.sendComment(text)
        }
    }


    class CommentAdapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_video_comment) {

        override fun convert(helper: BaseViewHolder, item: CommentBean?) {
            val avatar = helper.getView<ImageView>(R.id.iv_avatar)
            item?.apply {
                GlideUtil.loadImage(mContext, user_portrait, avatar, GlideUtil.getRoundAvatarOption())
                // comment_time is in seconds, and multiplying by 1000 gives the milliseconds
                // millis2String expects; for example, 1600000000 becomes 1600000000000.
                helper.setText(R.id.tv_username, comment_name)
                    .setText(R.id.tv_time, TimeUtils.millis2String(comment_time * 1000))
                    .setText(R.id.tv_comment, comment_content)

                // setGone(id, true) shows a view and false hides it; every reply view is set on
                // each bind so that a recycled row does not keep a previous item's state.
                if (item.sub.isNullOrEmpty()){
                    helper.setGone(R.id.ll_recomment,false)
                } else{
                    helper.setGone(R.id.ll_recomment, true)
                    // sub is non-empty here, so the else branch means three or more replies; for
                    // example, five replies show the first two plus the see-more link.
                    when(item.sub?.size){
                        1 -> {
                            helper.setGone(R.id.tv_recomment1,true)
                            helper.setGone(R.id.tv_recomment2,false)
                            helper.setGone(R.id.tv_recomment_see,false)
                            helper.setText(R.id.tv_recomment1,"${item.sub!![0].comment_name}:${item.sub!![0].comment_content}")
                        }
                        2 -> {
                            helper.setGone(R.id.tv_recomment1,true)
                            helper.setGone(R.id.tv_recomment2,true)
                            helper.setGone(R.id.tv_recomment_see,false)

                            helper.setText(R.id.tv_recomment1,"${item.sub!![0].comment_name}:${item.sub!![0].comment_content}")
                            helper.setText(R.id.tv_recomment2,"${item.sub!![1].comment_name}:${item.sub!![1].comment_content}")
                        }
                        else -> {
                            helper.setGone(R.id.tv_recomment1,true)
                            helper.setGone(R.id.tv_recomment2,true)
                            helper.setGone(R.id.tv_recomment_see, true)

                            helper.setText(R.id.tv_recomment1,"${item.sub!![0].comment_name}:${item.sub!![0].comment_content}")
                            helper.setText(R.id.tv_recomment2,"${item.sub!![1].comment_name}:${item.sub!![1].comment_content}")

                            // Only the see-more link registers a child click, which is delivered
                            // to CommentItemChildClickListener.
                            helper.addOnClickListener(R.id.tv_recomment_see)
                        }
                    }
                }

                val tv = helper.getView<TextView>(R.id.tv_comment)
                // Only comments whose comment_id is "0" turn web URLs into links; all others clear
                // the mask so that a recycled view does not keep links.
                if (item.comment_id == "0"){
                    tv.autoLinkMask = Linkify.WEB_URLS
                } else {
                    tv.autoLinkMask = 0
                }
                // The text is set again after the mask, because TextView applies autoLinkMask when
                // text is set and the earlier setText ran before the mask changed.
                tv.text = comment_content
            }
        }

    }
}
