/*
 * Shows the books or cartoons of one category in a four-column grid, colored from resource ids
 * passed by the caller. start packs type, cid and three color ids into the Intent, and initView
 * copies cid and type into BookTypeListViewModel for the request made in initData. The loaded list
 * comes back through a TaggedLiveDataObserver registered in observe and is drawn by
 * showTypeBookLists. Tapping an item opens SearchActivity with the view model's type and the
 * item's name.
 */
package cn.melnoto.main.page.main.found.book

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.TaggedLiveDataObserver
import cn.melnoto.main.page.search.SearchActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.bean.TypeBookListsBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.GlideUtil

class BookTypeListActivity : BaseVmActivity<BookTypeListViewModel>() {

    private val layoutId = R.layout.activity_book_type_list
    private val lightMode = true

    companion object {
        /**
         * color is a background resource id; color2 tints the back button and title, and color3
         * tints the description.
         */
        fun start(
            context: Context,
            type: Int,
            cid: Int,
            color: Int,
            color2: Int,
            color3: Int
        ) {
            context.startActivity(
                Intent(
                    context,
                    BookTypeListActivity::class.java
                ).apply {
                    putExtra("type", type)
                    putExtra("cid", cid)
                    putExtra("color", color)
                    putExtra("color2", color2)
                    putExtra("color3", color3)
                })
        }


        /**
         * The view model compares type with this value to choose the novel endpoint; any other
         * type loads cartoons.
         */
        val SEARCH_TYPE_NOVEL = 2

        fun showTypeBookLists(
            activity: BookTypeListActivity,
            mViewModel: BookTypeListViewModel,
            it: TypeBookListsBean
        ) {
            activity.findViewById<TextView>(R.id.type_title2).text = it.title
            activity.findViewById<TextView>(R.id.tv_book_type_msg2).text = it.desc
            // Places four items per row.
            activity.findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(activity, 4)

            // The list must be non-null, and the adapter shows it as its data.
            val adapter = MyAdapter(it.list!!)
         adapter.setOnItemClickListener(BookItemClickListener(activity, mViewModel, adapter, 0))
         activity.findViewById<RecyclerView>(R.id.recycler).adapter =  adapter

        }

        val SEARCH_TYPE_CARTOON = 3

        // 页面跳转逻辑
        fun onBookItemClick(activity: BookTypeListActivity, mViewModel: BookTypeListViewModel,adapter: BookTypeListActivity.MyAdapter,baseAdapter:BaseQuickAdapter<*,*>, view: View?, i: Int) {
            // The item name is forced non-null here, so a missing name throws.
            SearchActivity.start(activity,mViewModel.type,adapter.getItem(i)?.name!!)
        }
    }


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }

    override fun initData() {
        getMViewModel().getHomeVodTypeData()
    }

    override fun initView() {
        getMViewModel().cid = intent.getIntExtra("cid",0)
        // Missing extras fall back to cid 0 and type 2, which is the novel type.
        getMViewModel().type = intent.getIntExtra("type",2)
        setHeadTitle("")
        setBackIsWhite(true)
        // The color extras default to 0, and getColor throws for id 0, so callers must pass all
        // three colors.
        setBackImageDrawable(resources.getColor(intent.getIntExtra("color2", 0)))

        findViewById<RelativeLayout>(R.id.rl_main).setBackgroundResource(intent.getIntExtra("color", 0))

        findViewById<TextView>(R.id.type_title2).setTextColor(resources.getColor(intent.getIntExtra("color2", 0)))
        findViewById<TextView>(R.id.tv_book_type_msg2).setTextColor(resources.getColor(intent.getIntExtra("color3", 0)))

    }
    override fun observe() {
        super.observe()
        getMViewModel().typeBookListsBean.observe(this, TaggedLiveDataObserver(this, getMViewModel(), 1))
    }

    override fun viewModelClass(): Class<BookTypeListViewModel> {
        return BookTypeListViewModel::class.java
    }

    /**
     * Binds each banner item to item_book3, loading its cover through GlideUtil and setting its
     * name text.
     */
    class MyAdapter(list: List<NovelMianBean.BannerListBean>) :
        BaseQuickAdapter<NovelMianBean.BannerListBean, BaseViewHolder>(R.layout.item_book3, list) {

        override fun convert(helper: BaseViewHolder, item: NovelMianBean.BannerListBean) {
            GlideUtil.loadImage(
                helper.itemView,
                item.image,
                helper.getView<View>(R.id.image) as ImageView
            )
            helper.setText(R.id.tv_vod_name, item.name)
        }

    }
}
