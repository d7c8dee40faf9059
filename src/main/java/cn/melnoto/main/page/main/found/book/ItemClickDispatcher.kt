/*
 * Routes item clicks from many different lists through one listener. Each dispatcher implements
 * the adapter's click interface and keeps a target plus a fixed case index. On a click, the index
 * picks a branch that casts the target to one specific screen, adapter or data bean and runs that
 * branch's code with the target as receiver. Most branches read the clicked row from a list on the
 * target by position and open the player with its vod_id. Others forward to the target's own
 * handler, toggle selection, open a detail screen or change the avatar. Target and index must be
 * paired correctly, because a mismatched target fails the cast with a ClassCastException at click
 * time.
 */
package cn.melnoto.main.page.main.found.book

import android.content.Intent
import android.view.View
import android.widget.ImageView

import cn.talroro.PlayerActivityConfig
import cn.talroro.live.LivePlayerActivity
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.comics.ComicsInfoActivity
import cn.melnoto.main.page.main.found.book.novel.NovelInfoActivity
import cn.melnoto.main.page.main.home.HomeChild3Fragment
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.main.ranking.RankingChildFragment
import cn.melnoto.main.page.main.user.film_list.FilmDetailsActivity
import cn.melnoto.main.page.main.user.message.MessageCommentFragment
import cn.melnoto.main.page.main.user.message.MessageDetailsActivity
import cn.melnoto.main.page.main.user.message.MessageFansFragment
import cn.melnoto.main.page.main.user.message.MessageFollowFragment
import cn.melnoto.main.page.main.user.message.MessageReplyFragment
import cn.melnoto.main.page.main.user.message.MessageUpFragment
import cn.melnoto.main.page.main.user.message.MyMessageFragment
import cn.melnoto.main.page.main.user.user_home.UserHomeActivity
import cn.melnoto.main.page.ranking.fragment.RankingFragment
import cn.melnoto.main.page.search.SearchTapFragment
import cn.melnoto.main.page.search.SearchTapFragment2
import cn.melnoto.main.page.setting.change.ChangeAvatarActivity
import cn.melnoto.main.page.videos.VideoAllActivity
import cn.melnoto.main.page.videos.zp.SpecialDetailActivity
import cn.melnoto.main.page.videos.zp.SpecialFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.HomeXiBean
import com.welvovel.base.bean.HomeZhuiBean
import com.welvovel.base.bean.LiveItemBean
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.bean.MessageCommentBean
import com.welvovel.base.bean.MessageFansBean
import com.welvovel.base.bean.MessageReplyBean
import com.welvovel.base.bean.RankingBean
import com.welvovel.base.bean.SystemMessageBean
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.ext.toDateTime

/**
 * 通用列表项点击分发器。
 * caseIndex 用于区分具体逻辑。
 */
class ItemClickDispatcher(
    val target: Any,
    val caseIndex: Int
) : BaseQuickAdapter.OnItemClickListener {

    /**
     * Position comes from BaseQuickAdapter, and each branch uses it to index a list owned by its
     * target. That list must stay in step with the adapter's data, or the lookup throws an index
     * error.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (caseIndex) {
            // Cases 0 to 2 only forward the click, with unchanged arguments, to a handler on the
            // target.
            0 -> (target as MyBookListActivity).run { onItemClick(adapter, view, position) }
            1 -> (target as ComicsInfoActivity).run { onChapterItemClick(adapter, view, position) }
            2 -> (target as NovelInfoActivity).run { onChapterItemClick(adapter, view, position) }
            3 -> (target as HomeChild3Fragment).run {
                // live item click
                val comments = list[position] as LivesBean
                // The live entry's play string is split on "$". The first piece becomes the bean's
                // first argument, and every later piece goes into its list. For example, "A$u1$u2"
                // gives LiveItemBean("A", [u1, u2]).
                val li = comments.vod_play_url.split("$")
                val bean = LiveItemBean(li[0], li.subList(1, li.size))
                val intent = Intent(
                    mContext,
                    LivePlayerActivity::class.java
                )
                // The built bean travels to LivePlayerActivity as the "bean" extra.
                intent.putExtra("bean", bean)
                startActivity(intent)
            }
            4 -> (target as HomeChildFragment).run {
                val bean = listData[position]
                PlayerActivityConfig.startBySearchResult(bean.vod_id.toString())
            }
            // Cases 5 to 7 use a data bean itself as the target. The `!!` throws if that bean's
            // list is null.
            5 -> (target as HomePageDataBean).run {
                PlayerActivityConfig.startBySearchResult(list!![position].vod_id.toString())
            }
            6 -> (target as HomeXiBean).run {
                PlayerActivityConfig.startBySearchResult(like!![position].vod_id.toString())
            }
            7 -> (target as HomeZhuiBean).run {
                PlayerActivityConfig.startBySearchResult(zhui!![position].vod_id.toString())
            }
            8 -> (target as RankingChildFragment).run {
                // The adapter's data is read untyped, so the row is cast to RankingBean before its
                // vod_id is turned into text.
                val rankingBean = rankingAdapter.data[position] as RankingBean
                PlayerActivityConfig.startBySearchResult(rankingBean.vod_id.toString())
            }
            9 -> (target as FilmDetailsActivity.MyAdapter).run {
                // This vod_id is passed as it is, with no toString conversion, unlike the other
                // player branches.
                PlayerActivityConfig.startBySearchResult((data[position] as AddFIlmBean).vod_id)
            }
            10 -> (target as MessageCommentFragment).run {
                // Cases 10 to 15 share one rule: while the adapter is in check mode, a click only
                // toggles that row's selection through viewModel.chooseItem.
                if ((this.adapter as MessageCommentFragment.MyAdapter).checkMode) {
                    viewModel.chooseItem(position)
                } else {
                    val bean: MessageCommentBean? = this.adapter?.getItem(position)
                }
            }
            11 -> (target as MessageFansFragment).run {
                if ((this.adapter as MessageFansFragment.MyAdapter).checkMode) {
                    viewModel.chooseItem(position)
                } else {
                    val bean: MessageFansBean? = this.adapter?.getItem(position)
                    // The `!!` throws if the adapter is missing or the row cannot be fetched.
                    // Otherwise the user_id opens that user's home page.
                    UserHomeActivity.start(mContext, bean!!.user_id)
                }
            }
            12 -> (target as MessageFollowFragment).run {
                if ((this.adapter as MessageFollowFragment.MyAdapter).checkMode) {
                    viewModel.chooseItem(position)
                } else {
                    // The follow list holds MessageFansBean rows too, so it opens a user home page
                    // the same way case 11 does.
                    val bean: MessageFansBean? = this.adapter?.getItem(position)
                    UserHomeActivity.start(mContext, bean!!.user_id)
                }
            }
            13 -> (target as MessageReplyFragment).run {
                if ((this.adapter as MessageReplyFragment.MyAdapter).checkMode) {
                    viewModel.chooseItem(position)
                } else {
                    val bean: MessageReplyBean? = this.adapter?.getItem(position)
                }
            }
            14 -> (target as MessageUpFragment).run {
                // Outside check mode this branch does nothing on click.
                if ((this.adapter as MessageUpFragment.MyAdapter).checkMode) {
                    viewModel.chooseItem(position)
                }
            }
            15 -> (target as MyMessageFragment).run {
                if ((this.adapter as MyMessageFragment.MyAdapter).checkMode) {
                    viewModel.chooseItem(position)
                } else {
                    // The detail screen receives id, title, content and a formatted time as
                    // separate extras.
                    val intent = Intent(mContext, MessageDetailsActivity::class.java)
                    val bean: SystemMessageBean? = this.adapter?.getItem(position)
                    intent.putExtra("id", bean?.id)
                    intent.putExtra("title", bean?.title)
                    intent.putExtra("content", bean?.content)
                    // add_time is multiplied by 1000 before toDateTime formats it, so a value of 5
                    // is passed on as 5000.
                    intent.putExtra("time", (1000 * bean!!.add_time).toDateTime())
                    startActivity(intent)
                }
            }
            16 -> (target as RankingFragment).run {
                val rankingBean = rankingAdapter.data[position] as RankingBean
                PlayerActivityConfig.startBySearchResult(rankingBean.vod_id.toString())
            }
            // The same hot item is read twice: first it is stored as a local search, then it is
            // used to start a search. Both steps are skipped when the item is null.
            17 -> (target as SearchTapFragment).run {
                (mHotAdapter.getItem(position) as String?)?.let {
                    mViewModel.addLocalSearch(it)
                }
                (mHotAdapter.getItem(position) as String?)?.let {
                    mViewModel.startSearch(it)
                }
            }
            18 -> (target as SearchTapFragment2).run {
                // The hot list here holds ranking rows rather than strings, so a click opens the
                // player instead of starting a search.
                val bean: RankingBean? = mHotAdapter.getItem(position) as RankingBean?
                PlayerActivityConfig.startBySearchResult((bean?.vod_id ?: null).toString())
            }
            19 -> (target as ChangeAvatarActivity).run {
                // The chosen avatar's image URL is kept in user_avatar, then shown at once in
                // R.id.image with a circular crop. The `!!` on mContext throws if there is no
                // context.
                user_avatar = avatarList[position].img_url.toString()
                Glide.with(mContext!!).load(user_avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(findViewById<ImageView>(R.id.image))
            }
            20 -> (target as VideoAllActivity).run {
                PlayerActivityConfig.startBySearchResult(vodList[position].vod_id.toString())
            }
            21 -> (target as VideoAllBean).run {
                // Rows in this bean's list are cast to VideoAllBean.ListBean to reach vod_id.
                val vodListBean = list[position] as VideoAllBean.ListBean
                PlayerActivityConfig.startBySearchResult(vodListBean.vod_id.toString())
            }
            22 -> (target as SpecialDetailActivity).run {
                PlayerActivityConfig.startBySearchResult(dataList[position].vod_id.toString())
            }
            else -> (target as SpecialFragment).run {
                // Every index not matched above, including negative values and values over 22,
                // reaches this branch. It opens the topic detail screen with the clicked topic's
                // name, its id as text and its slide picture.
                SpecialDetailActivity.start(mContext,
                    dataList[position].topic_name,
                    dataList[position].topic_id.toString(),    dataList[position].topic_pic_slide)
            }
        }
    }
}
