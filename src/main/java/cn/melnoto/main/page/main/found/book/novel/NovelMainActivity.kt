/*
 * Shows the novel section as a vertical list with a banner row followed by one row per category.
 * On lazy load the fragment asks MainViewModel for the book home data and observes novelMianBean
 * through a TaggedChangeObserver given this fragment and tag 8. The companion's onNovelBeanLoaded,
 * documented as the tag-8 handler, appends the bean and its entries to the items list that backs
 * the MultiTypeAdapter. The binders are registered in initView, so rows can only be bound after it
 * has run.
 */
package cn.melnoto.main.page.main.found.book.novel

import cn.talroro.cast.TaggedChangeObserver
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.viewbinder.BannerViewBinder
import cn.melnoto.main.page.main.found.book.viewbinder.TypeViewBinder
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.search.SearchActivity
import com.drakeet.multitype.MultiTypeAdapter
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.ui.BaseVmFragment
import kotlinx.android.synthetic.main.activity_novel_main.*

class NovelMainActivity : BaseVmFragment<MainViewModel>() {
// The adapter holds the items list itself, so additions become visible only after
// notifyDataSetChanged.
val adapter = MultiTypeAdapter()
    private val items = ArrayList<Any>()

    override fun getLayoutId(): Int =R.layout.activity_novel_main
    var type_index = 0
    override fun initView() {
        // Throws if arguments are missing, because the safe call's null reaches !!; a missing key
        // yields 0.
        type_index = arguments?.getInt(HomeChildFragment.VODTYPEINDEX,0)!!
        // Both pull gestures are off, so the list is filled only by onNovelBeanLoaded.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        adapter.items = items
        // The top-level bean renders as the banner and each ListBean as a category row, both with
        // the novel search type.
        adapter.register(NovelMianBean::class.java,BannerViewBinder(mContext,SearchActivity.SEARCH_TYPE_NOVEL))
        adapter.register(NovelMianBean.ListBean::class.java, TypeViewBinder(mContext!!,SearchActivity.SEARCH_TYPE_NOVEL,mViewModel))
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
    }

    override fun viewModelClass(): Class<MainViewModel> =MainViewModel::class.java

    override fun observe() {
        mViewModel.novelMianBean.observe(this, TaggedChangeObserver(this, 8))
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getBookMian()
    }
    companion object{
        /** The home page bean (TaggedChangeObserver tag 8). */
        @JvmStatic
        fun onNovelBeanLoaded(fragment: NovelMainActivity, bean: NovelMianBean?): Unit = with(fragment) {
            // A null bean is ignored. Rows are appended and never cleared: a bean with three
            // entries adds four rows. A null list or null entry throws.
            if (bean!=null) {
                items.add(bean)
                for (i in bean.list!!) {
                    items.add(i!!)
                }
                adapter.notifyDataSetChanged()
            }
        }
        val VODTYPEID = "type_id"
        val VODTYPENAME = "type_name"
        val VODTYPEINDEX = "type_index"

        @JvmStatic
        fun getInstance(type_id:String,type_name:String,index:Int)= NovelMainActivity().apply {
            arguments = Bundle().apply {
                putString(VODTYPEID,type_id)
                putString(VODTYPENAME,type_name)
                putInt(VODTYPEINDEX,index)
            }
        }
    }
}
