/*
 * Shows one film list's details: initView reads the list id and a background image URL from the
 * launching intent, blurs the image into the header, and wires the app bar and seven action
 * buttons to one shared click listener class. Details are requested from FilmDetailViewModel in
 * initData and again in every onResume, and the results reach the screen through the observers
 * registered in observe. The tag layout, dialog placement and sharing helpers are public and not
 * called within this class, and MyAdapter binds each film entry.
 */
package cn.melnoto.main.page.main.user.film_list

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.TaggedLiveDataObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.getSpValue
import com.welvovel.base.view.FlowLayout
import jp.wasabeef.glide.transformations.BlurTransformation

class FilmDetailsActivity(
    private val layoutId: Int = R.layout.activity_film_details,
    private val lightMode: Boolean = true
) : BaseVmActivity<FilmDetailViewModel>() {
    override fun getLayoutId() = layoutId
    override fun getLightMode() = lightMode

    override fun initData() {
        mViewModel.getDetails()
    }

    fun initFlowLayout(tags: String) {
        // Clearing first makes repeated calls replace the tags instead of adding to them.
        findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
        // Splitting an empty string still yields one item, so "" produces a single blank tag, and
        // spaces are kept, so "a, b" gives "a" and " b".
        val iterator = tags.split(",").listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val view = View.inflate(this, R.layout.item_film_detail_flowlayout, null)
            val tv: TextView = view.findViewById(R.id.tv)
            tv.text = next
            // Appending keeps the order, so "a,b,c" is shown as a, b, c.
            findViewById<FlowLayout>(R.id.flowLayout).addView(view)
        }
    }

    override fun initView() {
        // Both extras must be present, because the non-null assertions throw when getStringExtra
        // returns null.
        mViewModel.detail_id = intent.getStringExtra("detail_id")!!
        val bg_img = intent.getStringExtra("bg_img")!!
        Glide.with(this)
            .load(bg_img)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(50)))
            .into(findViewById<AppCompatImageView>(R.id.iv_image))
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The collapsed header info is only shown once the app bar is fully scrolled away
                if (Math.abs(verticalOffset) == appBarLayout!!.totalScrollRange) {
                    findViewById<LinearLayout>(R.id.ll_user_info3).visibility =
                        android.view.View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_user_info3).visibility =
                        android.view.View.GONE
                }
            }
        })

        // The index tells the shared listener which button was clicked
        findViewById<TextView>(R.id.tv_dz1).setOnClickListener(FilmDetailClickListener(this, 0))
        findViewById<TextView>(R.id.tv_dz2).setOnClickListener(FilmDetailClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_sc1).setOnClickListener(FilmDetailClickListener(this, 2))
        findViewById<ImageView>(R.id.iv_sc2).setOnClickListener(FilmDetailClickListener(this, 3))
        findViewById<ImageView>(R.id.iv_bj).setOnClickListener(FilmDetailClickListener(this, 4))
        findViewById<ImageView>(R.id.iv_fx1).setOnClickListener(FilmDetailClickListener(this, 5))
        findViewById<ImageView>(R.id.iv_fx2).setOnClickListener(FilmDetailClickListener(this, 6))
    }

    /**
     * Reloads the details here as well as in initData, so the list is fetched again on each
     * load.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getDetails()
    }

    override fun observe() {
        super.observe()
        mViewModel.let {
            it.mFilmDetailBean.observe(this, TaggedLiveDataObserver(this, it, 5))
            it.mDelLists.observe(this, TaggedChangeObserver(this, 13))
        }
    }

    /**
     * Anchors the dialog to the bottom edge at full width and content height, with decor padding
     * removed so it reaches the screen sides.
     */
    fun popFromBottom(dialog: Dialog) {
        val window = dialog.window
        window?.setGravity(android.view.Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The attributes object is assigned back because edits to it take effect only once set on
        // the window; with no window, every safe call is skipped.
        window?.attributes = attributes
    }

    fun shape() {
        // The link defaults to empty, and then no chooser is opened.
        val string = getSpValue(this,"link","") as String
        if (!TextUtils.isEmpty(string)) {
            val shareIntent = Intent()
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, "请使用浏览器打开此链接：\n${string}")
            // The chooser is started with request code 1, and the shared text puts the link on its
            // own line after a fixed prompt.
            startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1)
        }
    }

    override fun viewModelClass(): Class<FilmDetailViewModel> {
        return FilmDetailViewModel::class.java
    }

    class MyAdapter : BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(R.layout.item_film_detail) {
        override fun convert(helper: BaseViewHolder, item: AddFIlmBean) {
            val bean = item as AddFIlmBean
            helper.setText(R.id.tv_vod_name, bean.vod_name)
            helper.setText(
                R.id.tv_vod_msg,
                "${bean.vod_year} | ${bean.type_name} | ${bean.vod_area}"
            )
            helper.setText(R.id.tv_vod_msg2, bean.vod_remarks)
            helper.setText(R.id.tv_vod_msg3, bean.vod_actor)
            helper.setText(R.id.tv_video_intro, bean.intro)
                .also { it.setGone(R.id.tv_video_intro, !TextUtils.isEmpty(bean.intro)) }
            // Rows are numbered from 1, so layout position 0 shows "1".
            helper.setText(R.id.tv_index, (helper.layoutPosition + 1).toString())
            Glide.with(helper.itemView).load(bean.vod_pic)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(helper.getView<ImageView>(R.id.image))

            // Only is_fav equal to 1 gets the favourite icon; 0 or any other value gets the other
            // one.
            helper.getView<android.widget.ImageView>(R.id.iv_sc).setImageResource(
                if (bean.is_fav == 1) R.mipmap.icon_film_details9 else R.mipmap.icon_film_details8
            )
            // Registering the icon for child clicks sends its taps to the adapter's item-child
            // click listener instead of the row click.
            helper.addOnClickListener(R.id.iv_sc)
        }
    }
}
