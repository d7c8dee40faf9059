/*
 * Applies LiveData emissions for several screens through one Observer, with the constructor's kind
 * picking a branch in onChanged. Each branch casts target, viewModel and the emitted value to the
 * types it expects, then writes the data into that screen's views, adapters and view-model lists.
 * Kinds 0 through 6 each have a branch, and any other kind reaches the settings branch. The casts
 * are not checked against kind, so a wrong pairing throws ClassCastException on the first
 * emission. Several branches use view!! and map lookups with !!, so updates must arrive only while
 * the fragment's view exists.
 */
package cn.melnoto.main.page.collect

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.DelegatingCallback
import cn.melnoto.main.R
import cn.melnoto.main.page.main.AppUpdateDialog
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.BookTypeListActivity
import cn.melnoto.main.page.main.found.book.BookTypeListViewModel
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import cn.melnoto.main.page.main.home.HomeChild22Fragment
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.main.user.film_list.AddFilmActivity
import cn.melnoto.main.page.main.user.film_list.AddFilmViewModel
import cn.melnoto.main.page.main.user.film_list.FilmDetailViewModel
import cn.melnoto.main.page.main.user.film_list.FilmDetailsActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskActivity
import cn.melnoto.main.page.main.user.score.ScoreTaskViewModel
import cn.melnoto.main.page.setting.SettingActivity
import cn.melnoto.main.page.setting.SettingViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.TypeBookListsBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.GlideUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Shared LiveData observer; [kind] selects which screen and view model the update is applied to.
 */
class TaggedLiveDataObserver(
    val target: Any, val viewModel: BaseViewModel, val kind: Int
) : Observer<Any?> {
    /**
     * Keeps no state between calls, so each emission is handled on its own from the current target
     * and view model.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val collectFragment = target as CollectFragment
                val viewModel = viewModel as CollectViewModel
                // The cast is unchecked for the element type, so a wrong element type fails only
                // when type_name or type_id is read.
                val value = t as List<VodTypeBean>
                // Items are replaced, not appended, so each emission rebuilds the list the tabs are
                // built from.
                collectFragment.viewModel.typeList.clear()
                collectFragment.viewModel.typeList.addAll(value)
                // The tabs are built from the passed view model's typeList, while the lines above
                // fill the fragment's view-model list.
                val arrayList2 = viewModel.typeList
                // An empty emission leaves the existing tabs, the listener and type_id as they
                // were.
                if (arrayList2.isNotEmpty()) {
                    (collectFragment.view!!.findViewById<View>(R.id.tab_record_layout) as TabLayout)
                        .removeOnTabSelectedListener(collectFragment.onTabSelectedListener)
                    (collectFragment.view!!.findViewById<View>(R.id.tab_record_layout) as TabLayout).removeAllTabs()
                    // The selection listener is off while tabs are rebuilt, so the selection
                    // TabLayout makes on the first added tab does not reach the fragment. Each tab
                    // keeps type_id as its tag: a type named A with id 3 becomes tab A tagged 3.
                    for (type in arrayList2) {
                        (collectFragment.view!!.findViewById<View>(R.id.tab_record_layout) as TabLayout).addTab(
                            (collectFragment.view!!
                                .findViewById<View>(R.id.tab_record_layout) as TabLayout).newTab()
                                .setText(type.type_name).setTag(type.type_id)
                        )
                    }
                    (collectFragment.view!!
                        .findViewById<View>(R.id.tab_record_layout) as TabLayout).addOnTabSelectedListener(
                        collectFragment.onTabSelectedListener
                    )
                    // The first type becomes the current one, and ChooseType is called for it
                    // directly, since the listener was not attached when that tab got selected.
                    collectFragment.type_id = arrayList2[0].type_id
                    collectFragment.viewModel.ChooseType(collectFragment.ulog_id, collectFragment.type_id)
                }
            }
            1 -> {
                // Kind 1 hands the whole update to the activity's static helper.
                BookTypeListActivity.showTypeBookLists(
                    target as BookTypeListActivity,
                    viewModel as BookTypeListViewModel,
                    t as TypeBookListsBean
                )
            }
            2 -> {
                val homeChild22Fragment = target as HomeChild22Fragment
                val viewModel = viewModel as MainViewModel
                // The emission is only a key, and the page data is looked up in homeDataBeans
                // under it.
                val value2 = t as String
                // Keys for other types are ignored, so each fragment observing the same key stream
                // reacts only to its own type.
                if (homeChild22Fragment.type == value2) {
                    // The lookup throws if the view model has no entry for this key.
                    val homeDataBean: HomeDataBean = viewModel.homeDataBeans[value2]!!
                    homeChild22Fragment.homeDataBean = homeDataBean
                    // The list is rebuilt from scratch: the banner first, then each non-empty
                    // section's header followed by its items.
                    homeChild22Fragment.dataList.clear()
                    val dataList2 = homeChild22Fragment.dataList
                    val homeBannerBean2 = HomeBannerBean(homeDataBean.banner, null)
                    homeChild22Fragment.homeBannerBean = homeBannerBean2//轮播图
                    dataList2.add(homeBannerBean2)
                    // A null section list throws here.
                    val size = homeDataBean.list?.size!!
                    var i2 = 0
                    while (i2 < size) {
                        val i3 = i2 + 1
                        val listDTO = homeDataBean.list!![i2]
                        // An empty section adds neither its header nor any items.
                        if (listDTO.list.isNotEmpty()) {
                            // Only items of the section at index 0 are marked with setOne(true).
                            // For section sizes [0, 2, 3] the result is banner, header, 2 items,
                            // header, 3 items, with none marked.
                            if (i2 == 0) {
                                homeChild22Fragment.dataList.add(listDTO)
                                for (bookDTO in listDTO.list) {
                                    bookDTO.setOne(true)
                                    homeChild22Fragment.dataList.add(bookDTO)
                                }
                            } else {
                                homeChild22Fragment.dataList.add(listDTO)
                                homeChild22Fragment.dataList.addAll(listDTO.list)
                            }
                        }
                        i2 = i3
                    }
                    // The adapter is notified here only when setListAd(1) returns false.
                    // finishRefresh runs only inside the key check, so an emission for another
                    // type leaves this fragment's refresh running.
                    if (!homeChild22Fragment.setListAd(1)) {
                        homeChild22Fragment.adapter.notifyDataSetChanged()
                    }
                    (homeChild22Fragment.view!!
                        .findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
                }
            }
            3 -> {
                val homeChildFragment = target as HomeChildFragment
                val viewModel = viewModel as MainViewModel
                val value3 = t as String
                if (homeChildFragment.type == value3) {
                    val homeDataBean: HomeDataBean = viewModel.homeDataBeans[value3]!!
                    // Same key filter as kind 2, but initData builds the list.
                    homeChildFragment.initData(homeDataBean)
                    (homeChildFragment.view!!
                        .findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
                }
            }
            4 -> {
                val addFilmActivity = target as AddFilmActivity
                val viewModel = viewModel as AddFilmViewModel
                val value4 = t as FilmDetailBean
                (addFilmActivity.findViewById<View>(R.id.et_title) as EditText).setText(value4.title)
                (addFilmActivity.findViewById<View>(R.id.et_intro) as EditText).setText(value4.intro)
                addFilmActivity.initFlowLayout(value4.tags)
                // vod_list is appended to selBeans, not swapped in. The same list object is then
                // assigned back to selBeanList so that its observers get notified.
                viewModel.selBeans.addAll(value4.vod_list)
                viewModel.selBeanList.value = viewModel.selBeans//刷新已选中信息
                // getData runs last, after the text fields, tags and selections are filled.
                addFilmActivity.getData()
            }
            5 -> {
                val filmDetailsActivity = target as FilmDetailsActivity
                val viewModel1 = viewModel as FilmDetailViewModel
                val value5 = t as FilmDetailBean
                // The poster's avatar is loaded into iv_user with GlideUtil's round avatar option.
                GlideUtil.let {
                    it.loadImage(
                        filmDetailsActivity,
                        value5.user_portrait,
                        filmDetailsActivity.findViewById<ImageView>(R.id.iv_user),
                        it.roundAvatarOption
                    )
                }
                filmDetailsActivity.findViewById<TextView>(R.id.tv_pd_title).setText(value5.title)
                filmDetailsActivity.findViewById<TextView>(R.id.tv_pd_title2).setText(value5.title)
                filmDetailsActivity.findViewById<TextView>(R.id.tv_video_num)
                    .setText("共" + value5.vod_list.size + "部")
                filmDetailsActivity.findViewById<TextView>(R.id.tv_pd_intro).setText(value5.intro)
                filmDetailsActivity.findViewById<TextView>(R.id.tv_user_name).setText(value5.user_nick_name)
                filmDetailsActivity.initFlowLayout(value5.tags)
                (filmDetailsActivity.findViewById<View?>(R.id.recycler) as RecyclerView).layoutManager =
                    LinearLayoutManager(filmDetailsActivity)
                // A new layout manager and adapter are set on each emission, so a repeat emission
                // replaces the list.
                val myAdapter: BaseQuickAdapter<AddFIlmBean, BaseViewHolder> =
                    FilmDetailsActivity.MyAdapter() as BaseQuickAdapter<AddFIlmBean, BaseViewHolder>
                (filmDetailsActivity.findViewById<View?>(R.id.recycler) as RecyclerView).adapter =
                    myAdapter
                myAdapter.setNewData(value5.vod_list)
                // Both click listeners go on the adapter that now holds vod_list.
                myAdapter.setOnItemClickListener(ItemClickDispatcher(myAdapter, 9))
                myAdapter.setOnItemChildClickListener(DelegatingCallback(myAdapter, viewModel1, 0))
                // setCompoundDrawables draws nothing for a drawable without bounds, hence
                // setBounds with the minimum size below.
                @Suppress("NAME_SHADOWING") val options: Drawable =
                    if (value5.is_up == 1) {
                        filmDetailsActivity.resources.getDrawable(R.mipmap.icon_film_details12)
                    } else {
                        filmDetailsActivity.resources.getDrawable(R.mipmap.icon_film_details1)
                    }
                options.setBounds(0, 0, options.minimumWidth, options.minimumHeight)
                filmDetailsActivity.findViewById<TextView>(R.id.tv_dz1).setCompoundDrawables(
                    options, null, null, null
                )
                // The second icon uses the same drawable when is_up is 1 and a different one
                // otherwise.
                @Suppress("NAME_SHADOWING") val options2: Drawable =
                    if (value5.is_up == 1) {
                        filmDetailsActivity.resources.getDrawable(R.mipmap.icon_film_details12)
                    } else {
                        filmDetailsActivity.resources.getDrawable(R.mipmap.icon_film_details5)
                    }
                options2.setBounds(0, 0, options2.minimumWidth, options2.minimumHeight)
                filmDetailsActivity.findViewById<TextView>(R.id.tv_dz2).setCompoundDrawables(
                    options2, null, null, null
                )
                // Both counters show hits.
                filmDetailsActivity.findViewById<TextView>(R.id.tv_dz1).setText(value5.hits.toString())
                filmDetailsActivity.findViewById<TextView>(R.id.tv_dz2).setText(value5.hits.toString())
                // Only tv_dz2 changes text color, following is_up.
                filmDetailsActivity.findViewById<TextView>(R.id.tv_dz2).setTextColor(
                    filmDetailsActivity.resources.getColor(
                        if (value5.is_up == 1) R.color.main else R.color.white
                    )
                )
                // Both favourite icons follow is_fav and share the drawable used when it is 1.
                filmDetailsActivity.findViewById<ImageView>(R.id.iv_sc1).setImageResource(
                    if (value5.is_fav == 1) R.mipmap.icon_film_details11 else R.mipmap.icon_film_details2
                )
                filmDetailsActivity.findViewById<ImageView>(R.id.iv_sc2).setImageResource(
                    if (value5.is_fav == 1) R.mipmap.icon_film_details11 else R.mipmap.icon_film_details6
                )
                // The edit icon is visible only when is_self is 1.
                if (value5.is_self == 1) {
                    filmDetailsActivity.findViewById<ImageView>(R.id.iv_bj).visibility = View.VISIBLE
                } else {
                    filmDetailsActivity.findViewById<ImageView>(R.id.iv_bj).visibility = View.GONE
                }
            }
            6 -> {
                val scoreTaskActivity = target as ScoreTaskActivity
                val viewModel2 = viewModel as ScoreTaskViewModel
                // The emitted result's content is not read: the dialog is built from nowScore,
                // nowType and ad_score. If mScoreTaskBean holds no value, the message text
                // includes null.
                val apiResult: ApiResult<*> = t as ApiResult<*>
                scoreTaskActivity.againRewardVideoAdDialog(
                    viewModel2.nowScore,
                    "看广告视频再得" + viewModel2.mScoreTaskBean.value?.ad_score + "个金币",
                    viewModel2.nowType
                )
            }
            else -> {
                // Reached for any kind outside 0 to 6.
                val settingActivity = target as SettingActivity
                val viewModel = viewModel as SettingViewModel
                // A null emission means the app is up to date.
                val appUpdateBean = t as AppUpdateBean?
                if (appUpdateBean == null) {
                    // The message goes through the activity's own view-model toastStr LiveData.
                    settingActivity.mViewModel.toastStr.value =
                        "已经是最新版本"
                } else {
                    // The dialog is built from viewModel.appUnDataBean, not from the emitted bean,
                    // and throws if that LiveData holds no value.
                    AppUpdateDialog(
                        settingActivity,
                        viewModel.appUnDataBean.value!!
                    ).show()
                }
            }
        }
    }
}
