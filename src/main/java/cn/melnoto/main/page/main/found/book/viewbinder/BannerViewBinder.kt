/*
 * Shows the banner list of a NovelMianBean as a swiping image carousel inside a multi-type list,
 * with one image per entry loaded through GlideUtil. The ViewHolder finds the Banner view,
 * onBindViewHolder gives it a MyAdapter over the list, and a tap on a slide opens SearchActivity
 * with the slide's name. When the list is null or empty the holder is left as it was.
 */
package cn.melnoto.main.page.main.found.book.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.search.SearchActivity
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.util.GlideUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener

/**
 * 轮播图
 */
class BannerViewBinder(var mContext: Context, val searchTypeNovel: Int) :
    ItemViewBinder<NovelMianBean, BannerViewBinder.ViewHolder>() {

    /**
     * Holds the banner value of the first entry from the latest bind with a non-empty list, and
     * stays empty until such a bind happens.
     */
    var nowBanner = ""

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner = itemView.findViewById<Banner<NovelMianBean.BannerListBean, MyAdapter>>(R.id.banner)
    }

    class MyAdapter(data: List<NovelMianBean.BannerListBean>) :
        BannerImageAdapter<NovelMianBean.BannerListBean>(data) {
        /**
         * Loads the entry's banner value into the holder's image view, using the holder's item
         * view for the Glide request.
         */
        override fun onBindView(
            holder: BannerImageHolder,
            data: NovelMianBean.BannerListBean,
            position: Int,
            size: Int
        ) = GlideUtil.loadImage(holder.itemView, data.banner, holder.imageView)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.binder_book_banner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: NovelMianBean) {
        if (!item.banner_list.isNullOrEmpty()) {
            // The non-null assertion throws if the first entry has no banner value.
            nowBanner = item.banner_list!![0].banner!!
            holder.banner.setAdapter(item.banner_list?.let { MyAdapter(it) })
            // The listener gets its data untyped, so it is cast back to BannerListBean; name!!
            // throws if the tapped entry has no name.
            holder.banner.setOnBannerListener { data, _ ->
                data as NovelMianBean.BannerListBean //强制类型转换
                SearchActivity.start(mContext, searchTypeNovel, data.name!!)}
            holder.banner.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

    }
}
