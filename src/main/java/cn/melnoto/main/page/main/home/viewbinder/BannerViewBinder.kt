/*
 * Builds the home page header: an auto-scrolling banner, a title, a row of indicator dots and four
 * menu buttons. onBindViewHolder gives the Banner a MyAdapter, and each page change updates the
 * title and rebuilds the dots through updateIndicator. An entry whose vod_id is 0 shows the shared
 * ad view in place of an image, as long as an ad view is present. The binder keeps the last bound
 * holder and the last created indicator layout, so setDatas and updateIndicator always work on the
 * most recent ones.
 */
package cn.melnoto.main.page.main.home.viewbinder

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.dpToPx
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import app.home.click.BannerClickListener

/**
 * 首页轮播图
 */
class BannerViewBinder(var activity: Activity?) :
    ItemViewBinder<HomeBannerBean, BannerViewBinder.ViewHolder>() {

    /**
     * Set on each bind, so it is null before the first bind; in that case setDatas only stores the
     * list.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Taken from the view built in onCreateViewHolder, so it points at the most recently created
     * header.
     */
    var indicatorLayout: LinearLayout? = null

    /**
     * Passes the new list and ad view to the current banner's adapter when it is a MyAdapter, then
     * keeps the list in data.
     */
    fun setDatas(data: List<HomeDataBean.BannerDTO>, adView: View) {
        val bannerAdapter = viewHolder?.banner?.adapter as? BannerViewBinder.MyAdapter
        bannerAdapter?.adView = adView
        bannerAdapter?.setDatas(data)
        this.data = data
    }

    /**
     * Assigned only in setDatas; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: List<HomeDataBean.BannerDTO>

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner = itemView.findViewById<Banner<HomeDataBean.BannerDTO, MyAdapter>>(R.id.banner)
        val banner_title = itemView.findViewById<TextView>(R.id.banner_title)
        val menu1 = itemView.findViewById<View>(R.id.menu1)
        val menu2 = itemView.findViewById<View>(R.id.menu2)
        val menu3 = itemView.findViewById<View>(R.id.menu3)
        val menu4 = itemView.findViewById<View>(R.id.menu4)
    }

    class MyAdapter(var activity: Activity?, homeBanner: List<HomeDataBean.BannerDTO>,var adView: View?) : BannerAdapter<HomeDataBean.BannerDTO, MyAdapter.BannerAdHolder>(homeBanner){

        class BannerAdHolder(view: View) : RecyclerView.ViewHolder(view) {
            val img: ImageView = view.findViewById(R.id.img)
            val container: FrameLayout = view.findViewById(R.id.express_ad_container)
        }

        override fun onBindView(holder: BannerAdHolder, data: HomeDataBean.BannerDTO?, position: Int, size: Int) {

            // vod_id 为 0 的条目用于展示广告
            if (data?.vod_id == 0 && adView != null){
                holder.img.visibility = View.GONE
                holder.container.visibility = View.VISIBLE
                val ad = adView!!
                // A View can have only one parent, so the ad is detached from any earlier
                // container before it is added here, and it is left alone if it is already in
                // place.
                if (ad.parent !== holder.container) {
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    holder.container.removeAllViews()
                    holder.container.addView(ad)
                }
                // Keeps this holder from being recycled while it holds the ad view.
                holder.setIsRecyclable(false)
            } else {
                holder.img.visibility = View.VISIBLE
                holder.container.visibility = View.GONE
                // Slide images get a centre crop and 6 dp rounded corners, with img_cover used as
                // both placeholder and error image; data!! throws for a null entry.
                val options = RequestOptions()
                    .error(R.drawable.img_cover)
                    .transform(CenterCrop(), RoundedCorners(holder.img.context.dpToPx(6f).toInt()))
                    .placeholder(R.drawable.img_cover)
                GlideUtil.loadImageGradient(holder.itemView, data!!.vod_pic_slide, holder.img, options, true)
            }
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerAdHolder {
            val menuView = BannerUtils.getView(parent!!, R.layout.item_banner)
            return BannerAdHolder(menuView)
        }
    }

    /**
     * Rebuilds every dot on each call. For example, size 3 with position 1 gives unselected,
     * selected, unselected. Nothing happens when banner is null or no indicator layout is set.
     */
    fun updateIndicator(bean: HomeBannerBean, position: Int) {
        val size = bean.banner?.size
        size?.let { it ->
            if (indicatorLayout?.context != null) {
                indicatorLayout?.removeAllViews()
                val selectDrawable = indicatorLayout!!.context.getDrawable(R.mipmap.ic_sel)
                // Context.getColor(int) needs API 23, so on older devices the selected dot keeps
                // its untinted colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val color = indicatorLayout!!.context.getColor(R.color.main)
                    selectDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
                for (i in 0 until size) {
                    val imageView = ImageView(activity)
                    if (i == position) imageView.setImageDrawable(selectDrawable) else imageView.setImageResource(R.mipmap.icon_record_unselected)
                    // Sizes and margins here are raw pixels, so the dots look smaller on denser
                    // screens.
                    val layoutParams = LinearLayout.LayoutParams(15, 15)
                    layoutParams.setMargins(8, 0, 8, 0)
                    imageView.layoutParams = layoutParams
                    indicatorLayout?.addView(imageView)
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.binder_home_banner, parent, false)
        indicatorLayout = view.findViewById(R.id.indicatorLayout)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeBannerBean) {
        viewHolder = holder
        // null?.isEmpty() gives null, so this branch also runs when banner is null; then
        // setAdapter receives null and the title is set to null.
        if (item.banner?.isEmpty() != true){
            holder.banner.setAdapter(item.banner?.let { MyAdapter(activity, it, item.adView) })
            holder.banner_title.text = item.banner?.get(0)?.vod_name
            // The banner advances automatically every 4000 ms.
            holder.banner.setLoopTime(4000L)
            holder.banner.setOnBannerListener { _, _ ->
            }

            // The first entry starts out as the selected dot, matching the title set above.
            updateIndicator(item, 0)
            holder.banner.addOnPageChangeListener(object: OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // The title and dots follow the page the banner reports, using that position as an
                // index into item.banner.
                override fun onPageSelected(position: Int) {
                    holder.banner_title.text = item.banner?.get(position)?.vod_name
                    updateIndicator(item, position)
                }

            })
        }

        // Each of the four menu views gets a BannerClickListener built with this binder and its
        // index from 0 to 3; this happens even when the banner list is empty.
        holder.menu1.setOnClickListener(BannerClickListener(this, 0))
        holder.menu2.setOnClickListener(BannerClickListener(this, 1))
        holder.menu3.setOnClickListener(BannerClickListener(this, 2))
        holder.menu4.setOnClickListener(BannerClickListener(this, 3))

    }

}
