/*
 * Shows a topic's detail list under a header with a back button, a cover, a collect button, a
 * title and a count. start() packs title, id and pic into the Intent. initView() builds the header
 * and attaches the list. initData() reads the extras back, fills the header and asks the view
 * model for the list. observe() routes specialDetailBean and mFavStatus to SpecialDetailObserver
 * with the codes 0 and 1.
 */
package cn.melnoto.main.page.videos.zp

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import cn.melnoto.main.page.videos.VideoAllViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.SpecialDetailBean.InfoBean.DataBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

import app.videos.listener.SpecialDetailClickListener
import app.videos.listener.SpecialDetailObserver

class SpecialDetailActivity : BaseVmActivity<VideoAllViewModel>() {

    lateinit var headerView: View
    lateinit var ivBack: ImageView
    lateinit var ivHead: ImageView
    lateinit var ivCollage: ImageView
    lateinit var mSpecialTittle: TextView
    lateinit var collageNum: TextView
    /**
     * The adapter is constructed with this same list instance.
     */
    val dataList = ArrayList<DataBean>()
    val adapter = MyAdapter(dataList)
    var pg = 1
    var collageId = ""
    var tittle = ""
    var id = ""
    var pic = ""

    companion object {
        const val KEY_TOPIC_TITLE: String = "topic_title"
        const val KEY_TOPIC_ID: String = "topic_id"
        const val KEY_TOPIC_PIC: String = "topic_pic_slide"

        /**
         * The extras go under the three keys that initData reads back.
         */
        fun start(context: Context, tittle: String, id: String, pic: String) {
            context.startActivity(Intent(context, SpecialDetailActivity::class.java).apply {
                putExtra(KEY_TOPIC_TITLE, tittle)
                putExtra(KEY_TOPIC_ID, id)
                putExtra(KEY_TOPIC_PIC, pic)
            })
        }
    }


    /**
     * Reuses the item_search_result layout. With BaseViewHolder.setGone, a false value hides
     * tv_summary and tv_play.
     */
    class MyAdapter(list: ArrayList<DataBean>) : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_search_result, list) {

        override fun convert(holder: BaseViewHolder, t: DataBean) {
            GlideUtil.loadImage(mContext, t.vod_pic, holder.getView(R.id.iv_cover), GlideUtil.videoCoverCornerOption)
            holder.setText(R.id.tv_title, t.vod_name)
                .setText(R.id.tv_athor, t.vod_actor)
                .setGone(R.id.tv_summary, false)
                .setText(R.id.tv_all, t.vod_remarks)
                .setText(R.id.tv_address, "${t.vod_year} | ${t.vod_class} | ${t.vod_area}")
                .setGone(R.id.tv_play, false)
        }
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun viewModelClass(): Class<VideoAllViewModel> {
        return VideoAllViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_detail
    }


    override fun initData() {
        // getStringExtra returns null for a missing extra, and toString() turns that null into the
        // text "null".
        tittle = intent.getStringExtra(KEY_TOPIC_TITLE).toString()
        id = intent.getStringExtra(KEY_TOPIC_ID).toString()
        pic = intent.getStringExtra(KEY_TOPIC_PIC).toString()
        // mSpecialTittle and ivHead are lateinit and assigned in initView. They must be set before
        // this runs, or an UninitializedPropertyAccessException is thrown.
        mSpecialTittle.text = tittle
        GlideUtil.loadImage(this, pic, ivHead, GlideUtil.videoCoverCornerOption)
        // toInt() throws NumberFormatException when id is not a plain integer, which includes the
        // "null" text from a missing extra.
        mViewModel.getSpecialDetailList(id.toInt())
    }


    override fun initView() {
        // The header is inflated without a parent, so it is attached only through the adapter
        // below.
        headerView = View.inflate(mContext, R.layout.head_special_detail, null)
        ivBack = headerView.findViewById(R.id.iv_back_head)
        ivHead = headerView.findViewById(R.id.iv_special_head)
        ivCollage = headerView.findViewById(R.id.iv_collage)
        mSpecialTittle = headerView.findViewById(R.id.tv_special_tittle)
        collageNum = headerView.findViewById(R.id.tv_collage_num)

        // The back and collect buttons share one listener class and are told apart only by the
        // codes 0 and 1.
        ivBack.setOnClickListener(SpecialDetailClickListener(this, 0))

        ivCollage.setOnClickListener(SpecialDetailClickListener(this, 1))

        // The adapter shows the header as the first row, above every DataBean.
        adapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rv_special_detail).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_special_detail).adapter = adapter

        // Row taps go to the dispatcher with this activity and the code 22.
        adapter.setOnItemClickListener(ItemClickDispatcher(this, 22))
    }

    override fun observe() {
        // The base class's observers are registered first, then the two below.
        super.observe()
        with(mViewModel) {
            // Both LiveData sources use one observer class, distinguished by 0 for the detail list
            // and 1 for the favourite status.
            specialDetailBean.observe(this@SpecialDetailActivity, SpecialDetailObserver(this@SpecialDetailActivity, 0))
            mFavStatus.observe(this@SpecialDetailActivity, SpecialDetailObserver(this@SpecialDetailActivity, 1))
        }
    }
}
