/*
 * Routes LiveData emissions for many screens through one Observer. The tag fixed at construction
 * picks a branch in onChanged, which casts the target and the emitted value to the types that
 * branch expects and then updates that screen's views, adapters or stored user. The only state an
 * instance keeps is the ranking tab mediator, held across emissions so the next list can detach
 * the previous one. The paged branches treat page 1 as a reset and later pages as appends. A
 * target or value of the wrong type for its tag makes the cast in that branch throw
 * ClassCastException.
 */
package cn.talroro.cast

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.FeedbackActivity
import cn.melnoto.main.page.feedback.FeedbackListActivity
import cn.melnoto.main.page.feedback.FeedbackVideoActivity
import cn.melnoto.main.page.main.found.book.comics.ComicsInfoActivity
import cn.melnoto.main.page.main.found.book.comics.ComicsMainActivity
import cn.melnoto.main.page.main.found.book.comics.ReadComicsActivity
import cn.melnoto.main.page.main.found.book.novel.NovelInfoActivity
import cn.melnoto.main.page.main.found.book.novel.NovelMainActivity
import cn.melnoto.main.page.main.home.HomeChild22Fragment
import cn.melnoto.main.page.main.home.HomeChild3Fragment
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.main.ranking.RankingTabConfigurator
import cn.melnoto.main.page.main.spread.SpreadFragment
import cn.melnoto.main.page.main.user.film_list.FilmDetailsActivity
import cn.melnoto.main.page.main.user.message.MessageCommentActivity
import cn.melnoto.main.page.main.user.message.MessageFansActivity
import cn.melnoto.main.page.main.user.message.MessageFollowActivity
import cn.melnoto.main.page.main.user.message.MessageReplyActivity
import cn.melnoto.main.page.main.user.message.MessageUpActivity
import cn.melnoto.main.page.main.user.message.MyMessageActivity
import cn.melnoto.main.page.main.user.message.SystemMessageActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskViewModel
import cn.melnoto.main.page.main.user.user_home.UserHomeActivity
import cn.melnoto.main.page.main.user.zhuigeng.FollowUpActivity
import cn.melnoto.main.page.ranking.RankingActivity
import cn.melnoto.main.page.ranking.VodTypePagerAdapter
import cn.melnoto.main.page.search.SearchTapFragment2
import cn.melnoto.main.page.setting.SettingActivity
import cn.melnoto.main.page.videos.VideoAllActivity
import cn.melnoto.main.util.ZxingUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.FeedbackListBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.InviteBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.MessageBean
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.bean.SmsBean
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.bean.VideoAllTypeBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 多个页面共用的 LiveData observer：tag 决定对 target 执行哪个页面的处理逻辑
 */
class TaggedChangeObserver(@JvmField val target: Any?, @JvmField val tag: Int) : Observer<Any?> {
    /**
     * Set only by tag 24. It keeps the mediator from the previous emission so that emission's
     * mediator can be detached before the next one is attached to the same TabLayout and
     * ViewPager2.
     */
    private var rankingMediator: TabLayoutMediator? = null

    /**
     * Every branch first casts target and the value with `as`, which smart-casts them for the rest
     * of the branch. The unchecked suppression covers the generic list casts, whose element type
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: Any?) {
        // Tags 0 through 26 each have their own branch. Any other value, negative ones included,
        // falls to the else branch and is treated as a VideoAllActivity.
        when (tag) {
            // A null emission is ignored. A non-null list replaces the adapter's data through
            // setNewData.
            0 -> {
                target as CastDLNAFragment
                it as List<Nothing>?
                it?.let { target.adapter.setNewData(it) }
            }
            1 -> {
                target as FeedbackActivity
                it as Boolean
                // Only true clears the content field. False leaves the typed text in place, so the
                // user can try again.
                if (it) {
                    target.findViewById<EditText>(R.id.et_content).setText("")
                }
            }
            2 -> {
                target as FeedbackListActivity
                it as FeedbackListBean?
                it?.let {
                    // Page 1 starts over: it drops the items already shown and records total from
                    // this response. Later pages keep that total and only append.
                    if (target.pg == 1) {
                        target.items.clear()
                        target.total = it.total
                    }
                    // Total is compared with the page number. With total 3, loading pages 1, 2 and
                    // 3 turns load-more off when page 3 arrives.
                    if (target.pg == target.total) {
                        target.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    }
                    target.items.addAll(it.list!!)
                    target.adapter.notifyDataSetChanged()
                    // Both indicators are stopped whichever gesture started the request, so
                    // neither a pull-to-refresh nor a load-more spinner stays visible.
                    target.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    target.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                }
            }
            3 -> {
                target as FeedbackVideoActivity
                it as Boolean
                if (it) {
                    target.findViewById<EditText>(R.id.et_content).setText("")
                }
            }
            // Tags 4 to 8 only cast the value and pass it, with the target, to static handlers on
            // the activity classes. What a null value leads to is decided by those handlers.
            4 -> {
                it as List<Nothing>?
                ComicsInfoActivity.onChaptersChanged(target as ComicsInfoActivity, it)
            }
            5 -> {
                it as NovelMianBean?
                ComicsMainActivity.onComicsBeanLoaded(target as ComicsMainActivity, it)
            }
            6 -> {
                it as String?
                ReadComicsActivity.onChapterContentLoaded(target as ReadComicsActivity, it)
            }
            7 -> {
                it as List<Nothing>?
                NovelInfoActivity.onChaptersLoaded(target as NovelInfoActivity, it)
            }
            8 -> {
                it as NovelMianBean?
                NovelMainActivity.onNovelBeanLoaded(target as NovelMainActivity, it)
            }
            9 -> {
                target as HomeChild22Fragment
                it as Boolean
                // True is forwarded to initVideo only while target.isShowView holds. False is
                // always forwarded.
                if (it) {
                    if (target.isShowView) {
                        target.initVideo(it)
                    }
                } else {
                    target.initVideo(it)
                }
            }
            10 -> {
                target as HomeChild3Fragment
                var s = it as List<Nothing>
                // An empty list changes nothing, so the screen keeps its previous content. A
                // non-empty list is cached in the list matching selType and also becomes the
                // displayed list.
                if (!s.isEmpty()) {
                    // Only selType 1, 2 and 3 have a cache list. Any other selType skips caching
                    // but still updates the displayed list.
                    when (target.selType) {
                        1 -> {
                            target.list1.clear()
                            target.list1.addAll(s)
                        }
                        2 -> {
                            target.list2.clear()
                            target.list2.addAll(s)
                        }
                        3 -> {
                            target.list3.clear()
                            target.list3.addAll(s)
                        }
                    }
                    target.list.clear()
                    target.list.addAll(s)
                    target.adapter.notifyDataSetChanged()
                }
            }
            11 -> {
                target as HomeChildFragment
                // Shadows the lambda parameter with the cast value, so the `let` below works on
                // the HomePageDataBean.
                val it = it as HomePageDataBean?
                it?.let {
                    // On the last page, for example page 5 of pagecount 5, load-more is disabled
                    // before the page data is applied.
                    if (it.pagecount == it.page) {
                        target.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(false)
                    }
                    // Page data is applied before the indicators are stopped, so the spinners end
                    // after the content is in place.
                    target.initPageData(it)
                    target.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    target.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                } ?: (target as HomeChildFragment).run {
                    // A failed page is asked for again by the next load-more.
                    page--
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }
            12 -> {
                target as SpreadFragment
                it as InviteBean
                (target.findViewById(R.id.tv_title) as TextView).text = it.title
                (target.findViewById(R.id.tv_count) as TextView).text =
                    "已推广" + it.invite_num + "人"
                (target.findViewById(R.id.tv_code) as TextView).text = it.invite_code
                (target.findViewById(R.id.tv_explain_title) as TextView).text = it.explain_title
                (target.findViewById(R.id.tv_explain_desc) as TextView).text = it.explain_desc
                (target.findViewById(R.id.tv_rule_title) as TextView).text = it.rule
                (target.findViewById(R.id.tv_rule_desc) as TextView).text = it.rule_desc
                (target.findViewById(R.id.tv_question_title) as TextView).text = it.question
                // Kotlin's split with a String delimiter treats "$" literally, not as a regex.
                // "a$b$c" becomes three pieces, and the loop joins them as "a\nb\nc", with no
                // newline after the last piece.
                var strList = it.answer.split("$")
                var str = ""
                strList.forEachIndexed { index, s ->
                    if (index == strList.size - 1) {
                        str = str + s
                    } else {
                        str = str + s + "\n"
                    }
                }

                (target.findViewById(R.id.tv_question_desc) as TextView).text = str
                // The invite link is rendered into a 200 by 200 QR bitmap and shown in iv_pic.
                var bitmap = ZxingUtils.createQRImage(it.link, 200, 200, null, "")
                (target.findViewById(R.id.iv_pic) as ImageView).setImageBitmap(bitmap)
            }
            13 -> {
                target as FilmDetailsActivity
                it as ApiResult<*>
                // The server message is shown on every result. Only code 1 closes the screen
                // through onBackPressed.
                target.toast(it.msg)

                if (it.code == 1) {
                    target.onBackPressed()
                }
            }
            14 -> {
                target as MessageCommentActivity
                it as Boolean
                // Tags 14 to 18, 20 and 23 all map an editing flag to the header button: false
                // shows "编辑" and true shows "取消".
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            15 -> {
                target as MessageFansActivity
                it as Boolean
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            16 -> {
                target as MessageFollowActivity
                it as Boolean
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            17 -> {
                target as MessageReplyActivity
                it as Boolean
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            18 -> {
                target as MessageUpActivity
                it as Boolean
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            19 -> {
                target as MyMessageActivity
                it as MessageBean
                // Each of the four rows (fans, comment, up, notice) shows its red badge only when
                // its count is above zero. The count text is written either way.
                target.findViewById<TextView>(R.id.view_red1)
                    .setVisibility(if (it.fans.num > 0) View.VISIBLE else View.GONE)
                target.findViewById<TextView>(R.id.view_red2)
                    .setVisibility(if (it.comment.num > 0) View.VISIBLE else View.GONE)
                target.findViewById<TextView>(R.id.view_red3)
                    .setVisibility(if (it.up.num > 0) View.VISIBLE else View.GONE)
                target.findViewById<TextView>(R.id.view_red4)
                    .setVisibility(if (it.notice.num > 0) View.VISIBLE else View.GONE)
                target.findViewById<TextView>(R.id.view_red1).text = it.fans.num.toString()
                target.findViewById<TextView>(R.id.view_red2).text = it.comment.num.toString()
                target.findViewById<TextView>(R.id.view_red3).text = it.up.num.toString()
                target.findViewById<TextView>(R.id.view_red4).text = it.notice.num.toString()

                target.findViewById<TextView>(R.id.content1).text = it.fans.content
                // The comment preview is written only when a nickname is present. Otherwise the
                // row keeps whatever text it already had.
                if (!TextUtils.isEmpty(it.comment.user_nick_name)) {
                    target.findViewById<TextView>(R.id.content2).text =
                        it.comment.user_nick_name + " 评论了你：" + it.comment.content
                }
                if (!TextUtils.isEmpty(it.up.user_nick_name)) {
                    target.findViewById<TextView>(R.id.content3).text =
                        it.up.user_nick_name + " " + (if ("up" == it.up.action) "赞" else "收藏") + "了你的" + (if ("up" == it.up.action) "评论" else "片单")
                }
                target.findViewById<TextView>(R.id.content4).text = it.notice.content
                // A zero add_time leaves the time view untouched. Non-zero values are seconds,
                // multiplied by 1000L into milliseconds. The Long operand keeps the product from
                // overflowing Int, which would happen for any value above 2147483.
                if (it.fans.add_time != 0)
                    target.findViewById<TextView>(R.id.tv_time1).text =
                        (it.fans.add_time * 1000L).toDateTime()
                if (it.comment.add_time != 0)
                    target.findViewById<TextView>(R.id.tv_time2).text =
                        (it.comment.add_time * 1000L).toDateTime()
                if (it.up.add_time != 0)
                    target.findViewById<TextView>(R.id.tv_time3).text =
                        (it.up.add_time * 1000L).toDateTime()
                if (it.notice.add_time != 0)
                    target.findViewById<TextView>(R.id.tv_time4).text =
                        (it.notice.add_time * 1000L).toDateTime()

            }
            20 -> {
                target as SystemMessageActivity
                it as Boolean
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            21 -> {
                target as ScoreTaskViewModel
                it as CheckAwardBean
                // Only a successful claim pushes a message to toastStr. A failed claim emits
                // nothing.
                if (it.success)
                    target.toastStr.value = "领取成功"
            }
            22 -> {
                target as UserHomeActivity
                it as LoginDataBean?
                it?.let { userBean ->
                    target.findViewById<TextView>(R.id.edit_info).visibility =
                        if (AppConfig.getUserInfo()?.user_id == userBean.user_id) {
                            // Sex and point of one's own profile are copied into the stored user.
                            AppConfig.getUserInfo()!!.user_sex = userBean.user_sex
                            AppConfig.getUserInfo()!!.point = userBean.point
                            // The stored user is fetched again for each write and then saved back
                            // through reSetUserInfo, so the copied sex and point persist beyond
                            // this screen.
                            AppConfig.reSetUserInfo(AppConfig.getUserInfo()!!)
                            View.VISIBLE
                        } else {
                            // Follow status 0 shows the follow button. Status 1 shows "已关注" and
                            // status 2 shows "互相关注" on the unfollow button. Any other status
                            // leaves both buttons as they were.
                            if (userBean.follow_status == 0) {
                                target.findViewById<TextView>(R.id.del_gz).visibility = View.GONE
                                target.findViewById<TextView>(R.id.add_gz).visibility = View.VISIBLE
                            } else if (userBean.follow_status == 1) {
                                target.findViewById<TextView>(R.id.del_gz).visibility = View.VISIBLE
                                target.findViewById<TextView>(R.id.del_gz).text = "已关注"
                                target.findViewById<TextView>(R.id.add_gz).visibility = View.GONE
                            } else if (userBean.follow_status == 2) {
                                target.findViewById<TextView>(R.id.del_gz).visibility = View.VISIBLE
                                target.findViewById<TextView>(R.id.del_gz).text = "互相关注"
                                target.findViewById<TextView>(R.id.add_gz).visibility = View.GONE
                            }
                            // The edit button shows only on one's own profile. Other profiles hide
                            // it, and the follow buttons are set up instead.
                            View.GONE
                        }
                    target.findViewById<TextView>(R.id.tv_user_name).text = userBean.user_nick_name
                    target.findViewById<TextView>(R.id.tv_user_name2).text = userBean.user_nick_name
                    // An empty or null signature shows a prompt to add one.
                    target.findViewById<TextView>(R.id.tv_user_sign).text =
                        if (TextUtils.isEmpty(userBean.user_sign)) {
                            "还没填写个性签名，点击添加"
                        } else {
                            userBean.user_sign
                        }
                    target.findViewById<TextView>(R.id.zan).text = userBean.up_num.toString()
                    target.findViewById<TextView>(R.id.guanzhu).text = userBean.follow.toString()
                    target.findViewById<TextView>(R.id.fenshi).text = userBean.fans.toString()

                    target.findViewById<TextView>(R.id.tv_user_sex).text = userBean.user_sex
                    // Only the exact value "女" selects the woman icon. Any other value, null
                    // included, gets the man icon.
                    val drawable: Drawable = if ("女" == userBean.user_sex) {
                        target.resources.getDrawable(R.mipmap.icon_woman)
                    } else {
                        target.resources.getDrawable(R.mipmap.icon_man)
                    }
                    // 这一步必须要做,否则不会显示
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    target.findViewById<TextView>(R.id.tv_user_sex)
                        .setCompoundDrawables(drawable, null, null, null)


                }
            }
            23 -> {
                target as FollowUpActivity
                it as Boolean
                target.setHeadRightText(if (!it) "编辑" else "取消")
            }
            24 -> {
                target as RankingActivity
                it as List<Nothing>
                // Each emission installs a new pager adapter built from the new list of types.
                target.findViewById<ViewPager2>(R.id.view_pager2).adapter =
                    VodTypePagerAdapter(target, it)
                // A new mediator replaces the previous one on every emission, together with a new pager adapter.
                rankingMediator?.detach()
                // The mediator is built from the fresh list, so the tab titles match the pages of
                // the adapter just installed.
                rankingMediator = TabLayoutMediator(
                    target.findViewById<TabLayout>(R.id.tab_layout),
                    target.findViewById<ViewPager2>(R.id.view_pager2),
                    RankingTabConfigurator(it, 1)
                )
                // Attaching after the old mediator was detached keeps exactly one mediator driving
                // the tabs.
                rankingMediator!!.attach()
            }
            25 -> {
                target as SearchTapFragment2
                it as List<com.welvovel.base.bean.RankingBean>?
                target.mHotAdapter.setNewData(it)
            }
            26 -> {
                target as SettingActivity
                it as SmsBean?
                it?.let {
                    // Any non-null response shows its message. Code 1 also commits the new
                    // nickname.
                    ToastUtil.show(it.msg)
                    if (it.code == 1) {
                        AppConfig.getUserInfo()?.apply {
                            // The name is read from et_name at the time the result arrives, not
                            // when the request was sent.
                            user_nick_name = target.findViewById<EditText>(R.id.et_name).text.toString()
                        }
                        // Persists the stored user, edited in place above, then closes the rename
                        // panel and shows the new name.
                        AppConfig.reSetUserInfo(AppConfig.getUserInfo()!!)
                        target.findViewById<LinearLayout>(R.id.ll_ChangeNickname).visibility = View.GONE
                        target.findViewById<TextView>(R.id.tv_nickname).text =
                            target.findViewById<EditText>(R.id.et_name).text.toString()
                    }
                }
            }
            else -> {
                target as VideoAllActivity
                val it = it as VideoAllBean?
                it?.let {
                    // Page 1 rebuilds the five filter rows from the response's type_extend. Later
                    // pages skip straight to appending videos.
                    if (target.pg == 1) {
                        target.pagecount = it.list.size
                        val classesBean = it.classes.type_extend
                        val list: ArrayList<String> = ArrayList()
                        val list1: ArrayList<String> = ArrayList()
                        val list2: ArrayList<String> = ArrayList()
                        val list3: ArrayList<String> = ArrayList()
                        val list4: ArrayList<String> = ArrayList()
                        // Every filter except state gets "全部" as its first choice. For example,
                        // classes "a,b" becomes ["全部", "a", "b"], while state "x,y" stays ["x",
                        // "y"].
                        list1.add("全部")
                        list2.add("全部")
                        list3.add("全部")
                        list4.add("全部")
                        list.addAll(classesBean.state.split(","))
                        list1.addAll(classesBean.classes.split(","))
                        list2.addAll(classesBean.area.split(","))
                        list3.addAll(classesBean.year.split(","))
                        list4.addAll(classesBean.version.split(","))
                        // On the first page-1 load, the five filter beans are created with indices
                        // 0 to 4 and the current selections. When mei_os_han is true, rows 0 and 2
                        // are left out of items.
                        if (target.videoType1 == null) {
                            target.videoType1 = VideoAllTypeBean(0, list, target.type_title)
                            target.videoType2 = VideoAllTypeBean(1, list1, target.cs)
                            target.videoType3 = VideoAllTypeBean(2, list2, target.area)
                            target.videoType4 = VideoAllTypeBean(3, list3, target.year)
                            target.videoType5 = VideoAllTypeBean(4, list4, target.version)
                            if (!target.mei_os_han) {
                                target.items.add(target.videoType1!!)
                            }
                            target.items.add(target.videoType2!!)
                            if (!target.mei_os_han) {
                                target.items.add(target.videoType3!!)
                            }
                            target.items.add(target.videoType4!!)
                            target.items.add(target.videoType5!!)
                        } else {
                            // Later page-1 loads update the existing beans in place, so items
                            // keeps pointing at the same objects and only their choices and
                            // selections change.
                            target.videoType1!!.type = target.type_title
                            target.videoType2?.type = target.cs
                            target.videoType3?.type = target.area
                            target.videoType4?.type = target.year
                            target.videoType5?.type = target.version

                            target.videoType1?.typeList?.clear()
                            target.videoType1?.typeList?.addAll(list)
                            target.videoType2?.typeList?.clear()
                            target.videoType2?.typeList?.addAll(list1)
                            target.videoType3?.typeList?.clear()
                            target.videoType3?.typeList?.addAll(list2)
                            target.videoType4?.typeList?.clear()
                            target.videoType4?.typeList?.addAll(list3)
                            target.videoType5?.typeList?.clear()
                            target.videoType5?.typeList?.addAll(list4)
                        }

                        // Old videos are cleared and the adapter notified before the new page is
                        // added, so page 1 never mixes with earlier results.
                        target.vodList.clear()
                        target.adapter.notifyDataSetChanged()
                    }
                    // The size before appending is the first position of the new rows, used for
                    // the range insert below.
                    val startPositionRefresh = target.vodList.size
                    if (!TextUtils.isEmpty(target.tagId)) {
                        // With tagId set, an empty ListBean is inserted one row before the end of
                        // the grid counted in threes. For 12 items there are 4 rows, so the blank
                        // goes in at index 9 and the page holds 13. With 11 items there are 3 rows
                        // and it goes in at index 6. With 6 items there are only 2 rows, so
                        // nothing is added.
                        val totalMarticalRow = it.list.size/3
                        if (totalMarticalRow>2){
                            val position = (totalMarticalRow-1)*3 //添加空对象的位置
                            it.list.add(position, VideoAllBean.ListBean())
                        }
                    }
                    target.vodList.addAll(it.list)
                    // Page 1 redraws everything. Later pages insert a range offset by the header
                    // count: with 20 old items, 1 header and 13 new items, rows 21 to 33 are
                    // inserted.
                    if (target.pg == 1) {
                        target.adapterData.notifyDataSetChanged()
                    } else {
                        target.adapterData.notifyItemRangeInserted(startPositionRefresh + target.adapterData.headerLayoutCount, it.list.size)
                    }
                    // Only load-more is finished here. Unlike the other paged branches, no refresh
                    // indicator is stopped.
                    target.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()

                }
            }
        }
    }
}
