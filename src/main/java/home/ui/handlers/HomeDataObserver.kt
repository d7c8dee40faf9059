/*
 * Reacts to values observed for the home fragment. kind decides how the untyped value is cast and
 * which part of the screen it updates. Kind 0 builds the tabs and pager pages from a type list.
 * Kind 1 shows or hides the continue-watching bar. Kind 2 loads a blurred banner, kind 3 requests
 * type data when none is loaded, and any other kind moves the pager to a given type id. Every
 * branch reaches views through requireView(), so values must arrive while the fragment's view
 * exists, or requireView() throws.
 */
package home.ui.handlers

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.comics.ComicsMainActivity
import cn.melnoto.main.page.main.found.book.novel.NovelMainActivity
import cn.melnoto.main.page.main.home.HomeChild22Fragment
import cn.melnoto.main.page.main.home.HomeChild3Fragment
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.main.home.HomeFragment
import cn.melnoto.main.page.main.home.HomePageChangeCallback
import cn.melnoto.main.page.main.home.HomeBannerBlur
import cn.melnoto.main.page.main.home.adapter.ViewPagerFmAdapter
import cn.melnoto.main.page.main.home.bean.NowBannerImg
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.util.putSpValue

class HomeDataObserver(val fragment: HomeFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fragement = fragment
                val typeList = o as List<VodTypeBean>
                fragement.apply {
                    // An empty list is ignored. A non-empty tabTitles means the pages were already
                    // built, so repeated emissions do not add duplicate tabs or fragments.
                    if (typeList.isEmpty() || tabTitles.isNotEmpty()) return@apply
                    mViewModel.typeList.clear()
                    mViewModel.typeList.addAll(typeList)
                    for (index in typeList.indices) {
                        val bean = typeList[index]
                        requireView().findViewById<TabLayout>(R.id.tab_layout)
                            .addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab())
                        // When cache_status is 1, each type's stored value is overwritten with an
                        // empty string under the key "home" plus type_id. For example, type_id "7"
                        // gives key "home7".
                        if (AppConfig.configInfo?.cache_status == 1) {
                            BaseApp.instance.putSpValue(
                                "home" + bean.type_id,
                                ""
                            )
                        }
                        // tabTitles and fragments grow together, one entry per type. This keeps a
                        // title's position equal to its page's position.
                        tabTitles.add(bean.type_name)
                        // type_id picks the page class: "20", "22", "23" and "24" each map to
                        // their own page, and any other id gets HomeChild22Fragment. Each page
                        // receives the list index as its position.
                        if ("20".equals(bean.type_id)) {
                            fragments.add(
                                HomeChildFragment.getInstance(
                                    bean.type_id,
                                    bean.type_name,
                                    index
                                )
                            )
                        } else if ("22".equals(bean.type_id)) {
                            fragments.add(
                                NovelMainActivity.getInstance(
                                    bean.type_id,
                                    bean.type_name,
                                    index
                                )
                            )
                        } else if ("23".equals(bean.type_id)) {
                            fragments.add(
                                ComicsMainActivity.getInstance(
                                    bean.type_id,
                                    bean.type_name,
                                    index
                                )
                            )
                        } else if ("24".equals(bean.type_id)) {
                            fragments.add(
                                HomeChild3Fragment.getInstance(
                                    bean.type_id,
                                    bean.type_name,
                                    index
                                )
                            )
                        } else {
                            fragments.add(
                                HomeChild22Fragment.getInstance(
                                    bean.type_id,
                                    bean.type_name,
                                    index
                                )
                            )
                        }
                    }
                    requireView().findViewById<ViewPager2>(R.id.view_page).apply {
                        // The adapter is created only after the loop, so it holds one page for
                        // every type in the list.
                        adapter = ViewPagerFmAdapter(childFragmentManager, lifecycle, fragments)
                        registerOnPageChangeCallback(HomePageChangeCallback())
                    }
                    // The mediator labels each tab from tabTitles[position]. Positions come from
                    // the adapter, so tabTitles must be at least as long as fragments.
                    TabLayoutMediator(
                        requireView().findViewById(R.id.tab_layout),
                        requireView().findViewById(R.id.view_page)
                    ) { tab, position ->
                        tab.text = tabTitles[position]
                    }.attach()
                    requireView().findViewById<TabLayout>(R.id.tab_layout)
                        .addOnTabSelectedListener(onTabSelectedListener)
                    // The first tab gets a custom 22sp bold TextView in the main color, showing
                    // the same text as the tab.
                    val tabAt = requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)
                    val textView = TextView(requireActivity()).apply {
                        setTextSize(22f)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        setTextColor(fragement.resources.getColor(R.color.main))
                        text = tabAt?.text
                    }
                    tabAt?.customView = textView
                    requireView().findViewById<ViewPager2>(R.id.view_page).currentItem = 0
                    requireView().findViewById<ImageView>(R.id.imgClosHis)
                        .setOnClickListener(HomeClickListener(fragment, 6))
                    requireView().findViewById<TextView>(R.id.tvHis)
                        .setOnClickListener(
                            HomeClickListener(fragment, 7)
                        )
                }
            }
            1 -> {
                val fragment = fragment
                // A null value hides the continue-watching bar. A non-null value shows it with the
                // fixed label followed by vod_name.
                val hisBean = o as VideoHisBean.HisBean?
                fragment.apply {
                    if (hisBean != null) {
                        requireView().findViewById<ConstraintLayout>(R.id.conPlayHis)
                            .visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvHis).text =
                            "继续观看：" + hisBean.vod_name
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.conPlayHis)
                            .visibility = View.GONE
                    }
                }
            }
            2 -> {
                val fragment = fragment
                val nowBannerImg = o as NowBannerImg?
                fragment.apply {
                    // A banner is applied only when its index equals the pager's current page, so
                    // images for pages not on screen are dropped. For example, index 2 arriving
                    // while page 0 is shown changes nothing.
                    if (nowBannerImg != null && nowBannerImg.index == requireView().findViewById<ViewPager2>(
                            R.id.view_page
                        ).currentItem
                    ) {
                        // The image is blurred through HomeBannerBlur. DiskCacheStrategy.RESOURCE
                        // caches the transformed result on disk.
                        val options = RequestOptions.bitmapTransform(HomeBannerBlur())
                        Glide.with(mContext).load(nowBannerImg.img).apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(requireView().findViewById<AppCompatImageView>(R.id.imageView))
                    }
                }
            }
            3 -> {
                val fragment = fragment
                val it = o as Boolean
                fragment.apply {
                    // true triggers a type fetch only when vodTypeBean holds null or an empty
                    // list, so data already loaded is not requested again.
                    if (it) {
                        if (mViewModel.vodTypeBean.value == null) mViewModel.getHomeVodTypeData()
                        else {
                            if (mViewModel.vodTypeBean.value!!.isEmpty()) {
                                mViewModel.getHomeVodTypeData()
                            }
                        }
                    }
                }
            }
            else -> {
                val fragment = fragment
                // The value is a type id. The !! calls throw if vodTypeBean has no list yet.
                val type = o as String?
                fragment.apply {
                    // The loop has no break, so the last matching index wins. For example, type
                    // "22" at position 3 moves the pager to page 3. A null type matches null
                    // elements or null type_ids. Indices come from vodTypeBean, so they line up
                    // with pages only when its order matches the list the pages were built from.
                    for (index in mViewModel.vodTypeBean.value!!.indices) {
                        if (type == mViewModel.vodTypeBean.value!![index]?.type_id) {
                            requireView().findViewById<ViewPager2>(R.id.view_page).currentItem =
                                index
                        }
                    }
                }
            }
        }
    }
}
