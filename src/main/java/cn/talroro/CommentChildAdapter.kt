/*
 * Binds each comment item to its row: avatar, like icon and count, name, formatted time and text.
 * Like and reply views are registered for the adapter's child-click callback. Replies swap the
 * text for a prefixed string with the replied-to name tinted grey.
 */
package cn.talroro

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.CommentBean
import com.welvovel.base.util.GlideUtil

import java.util.ArrayList

class CommentChildAdapter(var sub: ArrayList<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_video_comment_child, sub) {
    override fun convert(holder: BaseViewHolder, item: CommentBean?) {
        val info = item
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        // A null item leaves the row's views as they were from any earlier binding.
        if (info == null) return
        GlideUtil.loadImage(mContext, info.user_portrait, ivAvatar, GlideUtil.getRoundAvatarOption())
        // is_up 0 picks icon_comment3 and anything else icon_comment4. The bounds are needed
        // because setCompoundDrawables draws nothing without them.
        mContext.resources.getDrawable(if (info.is_up == 0) R.mipmap.icon_comment3 else R.mipmap.icon_comment4)
            .apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }.also {
                holder.getView<TextView>(R.id.tv_live).setCompoundDrawables(it, null, null, null)
            }
        // comment_time is treated as seconds and multiplied by 1000 for millis2String.
        holder.setText(R.id.tv_username, info.comment_name)
            .setText(
                R.id.tv_time,
                TimeUtils.millis2String(info.comment_time.times(1000))
            )
            .setText(R.id.tv_comment, info.comment_content)
            .setText(R.id.tv_live, info.comment_up.toString())
        if (info.sub?.isNotEmpty() == true) {
            //TODO 子评论
        }
        holder.addOnClickListener(R.id.tv_live)
        holder.addOnClickListener(R.id.tv_hf)
        if (info.is_reply == 1) {
            setText(info.nick_name, info.comment_content, holder.getView(R.id.tv_comment))
        }


    }

    fun setText(name: String, content: String, tv: TextView) {
        val prefixText = "回复 "
        val sp = SpannableString("$prefixText$name: $content")
        // Only the name is coloured: the prefix is 3 characters long, so for the name "Amy" the
        // span covers indices 3 to 6.
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#777777")),
            prefixText.length,
            prefixText.length + name.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv.text = sp
    }


}
