/*
 * Shows the cartoon home page as a vertical RecyclerView list backed by MainViewModel.
 * lazyLoadData asks the view model for the data, and observe subscribes to comicsMianBean through
 * a TaggedChangeObserver. onComicsBeanLoaded then appends rows to items and refreshes the adapter.
 * initView gives the adapter that same items list and registers the binders. NovelMianBean rows
 * are drawn by BannerViewBinder, and NovelMianBean.ListBean rows by TypeViewBinder, both set for
 * the cartoon search type.
 */
package cn.melnoto.main.page.main.found.book.comics

import cn.talroro.cast.TaggedChangeObserver
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.viewbinder.BannerViewBinder
import cn.melnoto.main.page.main.found.book.viewbinder.TypeViewBinder
import cn.melnoto.main.page.main.home.HomeChildFragment
import cn.melnoto.main.page.search.SearchActivity

import com.drakeet.multitype.MultiTypeAdapter
import com.welvovel.base.bean.NovelMianBean
import com.welvovel.base.ui.BaseVmFragment

class ComicsMainActivity : BaseVmFragment<MainViewModel>() {


    companion object {
        /**
         * The home page bean (TaggedChangeObserver tag 5). Each emission appends the header bean
         * and then its list entries, and items is never cleared here. A null list or a null entry
         * throws through !!.
         */
        @JvmStatic
        fun onComicsBeanLoaded(fragment: ComicsMainActivity, bean: NovelMianBean?): Unit = with(fragment) {
            bean?.apply {
                items.add(this)
                list!!.forEach {
                    items.add(it!!)
                }
                adapter.notifyDataSetChanged()
            }
        }
        val VODTYPEID = "type_id"
        val VODTYPENAME = "type_name" //分类名字
        val VODTYPEINDEX = "type_index"

        /**
         * Builds a new instance whose arguments carry the id, name and index under this
         * companion's three keys.
         */
        @JvmStatic
        fun getInstance(type_id:String, type_name:String,type_index:Int): ComicsMainActivity {
            val args = Bundle()
            with(args){
                putString(ComicsMainActivity.VODTYPEID, type_id)
                putString(ComicsMainActivity.VODTYPENAME, type_name)
                putInt(ComicsMainActivity.VODTYPEINDEX, type_index)
            }
            return ComicsMainActivity().apply {
                arguments = args
            }
        }
    }

    /**
     * 当前页面的所有内容
     */
    private val items = ArrayList<Any>()

    /**
     * Item的辅助类
     */
    var bannerViewBinder: BannerViewBinder? = null
    var type_index = 0

    /**
     * One adapter lives as long as the fragment. Its items are the list onComicsBeanLoaded appends
     * to, so notifyDataSetChanged shows the new rows.
     */
    val adapter = MultiTypeAdapter( )

    override fun observe() {
        mViewModel.comicsMianBean.observe(this, TaggedChangeObserver(this, 5))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_novel_main
    }

    override fun initView() {
        // The index is read under HomeChildFragment.VODTYPEINDEX. A missing key gives 0, while
        // missing arguments make !! throw.
        type_index = arguments?.getInt(HomeChildFragment.VODTYPEINDEX, 0)!!
        adapter.items = items

        bannerViewBinder = BannerViewBinder(mContext, SearchActivity.SEARCH_TYPE_CARTOON)
        // Registration maps each row's class to its binder. A row of any other class added to
        // items would have no binder.
        adapter.register(NovelMianBean::class.java, bannerViewBinder!!)
        adapter.register(NovelMianBean.ListBean::class.java, TypeViewBinder(mContext!!,
            SearchActivity.SEARCH_TYPE_CARTOON,mViewModel))

        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager =  LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter =  adapter
    }


    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    /**
     * Starts the fetch whose result reaches onComicsBeanLoaded through the observer set up in
     * observe.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getCartoonMian()
    }
}
