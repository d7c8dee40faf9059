/*
 * Shows one category page: a header holding a vertical list of a banner and category sections,
 * above a three-column grid of paged items. lazyLoadData first tries cached JSON from shared
 * preferences keyed by "home" plus the type id, storing the parsed HomeDataBean in
 * mViewModel.homeDataBeans and setting homeType. It falls back to getHomeVodCategory when the
 * cache is empty or fails to parse. observe passes homePageDataBean and homeType changes to tagged
 * observers with tags 11 and 3. initData rebuilds the header items and restarts paging, and
 * initPageData replaces or appends grid items.
 */
package cn.melnoto.main.page.main.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.cast.TaggedChangeObserver
import cn.talroro.download.DividerGridItemDecoration
import cn.melnoto.main.R
import cn.melnoto.main.page.collect.TaggedLiveDataObserver
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import cn.melnoto.main.page.main.home.bean.HomeBannerBean
import cn.melnoto.main.page.main.home.viewbinder.BannerViewBinder
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.dpToPx
import com.welvovel.base.util.getSpValue
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlin.jvm.JvmStatic

class HomeChildFragment : BaseVmFragment<MainViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_home_child
    companion object{
        const val TYPE_ID_KEY = "type_id"
        const val TYPE_NAME_KEY = "type_name"
        const val TYPE_INDEX_KEY = "type_index"
        /**
         * The VODTYPE constants hold the same strings as the _KEY constants, so either name reads
         * the same argument.
         */
        const val VODTYPEID = TYPE_ID_KEY
        const val VODTYPENAME = TYPE_NAME_KEY
        const val VODTYPEINDEX = TYPE_INDEX_KEY
        fun getVODTYPEID(): String {
            return TYPE_ID_KEY
        }
        fun getVODTYPENAME(): String {
            return TYPE_NAME_KEY
        }
        fun getVODTYPEINDEX(): String {
            return TYPE_INDEX_KEY
        }

        @JvmStatic
        fun getInstance(type_id: String,type_name: String,index:Int): HomeChildFragment {
            val fragment =HomeChildFragment()
            val bundle = Bundle()
            bundle.putString(getVODTYPEID(),type_id)
            bundle.putString(getVODTYPENAME(),type_name)
            bundle.putInt(getVODTYPEINDEX(),index)
            fragment.arguments = bundle
            return fragment
        }
    }
    var type_index = 0
    private lateinit var headerView : View

    private lateinit var recycler : RecyclerView

    var bannerViewBinder: BannerViewBinder? =null
    /**
     * Starts at 0; initData sets it to 1 before the first getVodLikeList call, and each load-more
     * increments before requesting, so two load-mores after initData ask for pages 2 and 3.
     */
    var page:Int = 0
    var homePageData: HomePageDataBean? = null
    override fun initView() {
        // The header is inflated with no parent and added to listAdapter, so the banner and
        // section list sit at the start of the grid and every grid position is offset by
        // headerLayoutCount.
        headerView = View.inflate(mContext,R.layout.header_layout_home_child,null)
        recycler= headerView.findViewById(R.id.recycler)
        listAdapter.addHeaderView(headerView)

        // A missing bundle or key yields the text "null" here, since toString on a null String?
        // returns it, while the !! below throws if arguments is null. type_name has to be read
        // before TypeViewBinder is built from it.
        type = arguments?.getString(TYPE_ID_KEY).toString()
        type_name = arguments?.getString(TYPE_NAME_KEY).toString()
        type_index = arguments?.getInt(TYPE_INDEX_KEY, 0)!!

        adapter.register(
            HomeDataBean.ListDTO::class.java,
            TypeViewBinder(
                mContext,
                type_name
            )
        )
        bannerViewBinder=BannerViewBinder(activity)
        adapter.register(HomeBannerBean::class.java, bannerViewBinder!!)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mViewModel.getVodLikeList(page)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh re-enables load-more before re-fetching the category for the current
                // type.
                refreshLayout.setEnableLoadMore(true)
                mViewModel.getHomeVodCategory(type)
            }

        })
        // The adapter is given the items list that initData clears and refills before notifying.
        adapter.items=items
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter

        // Three columns; the decoration takes a drawable plus 9, 6 and 3 dp converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recyclerData).layoutManager = GridLayoutManager(mContext,3)
        requireView().findViewById<RecyclerView>(R.id.recyclerData).adapter = listAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerData).addItemDecoration(
            DividerGridItemDecoration(
                mContext,
                R.drawable.grid_item_decor2, mContext.dpToPx(9f).toInt(), mContext.dpToPx(6f).toInt(), mContext.dpToPx(
                    3f
                ).toInt()
            )
        )
        listAdapter.setOnItemClickListener(
            ItemClickDispatcher(
                this,
                4
            )
        )
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // For type "7" the key is "home7"; the default "" counts as empty, so a first visit goes
        // straight to getHomeVodCategory.
        val data = getSpValue(BaseApp.instance,"home"+type,"") as String
        if(!TextUtils.isEmpty(data)){
            // A malformed cached string throws from Gson, and the catch falls back to fetching the
            // category instead.
            try {
                mViewModel.homeDataBeans.put(type, Gson().fromJson(data,HomeDataBean::class.java))
                // Setting homeType notifies the TaggedLiveDataObserver registered in observe.
                mViewModel.homeType.value = type
            }catch (e:Exception){
                mViewModel.getHomeVodCategory(type)
            }
        }else{
            mViewModel.getHomeVodCategory(type)
        }

        // Both calls store an id in adId: count 1 selects AppConfig.getAdId(5) and any other count
        // getAdId(23), so after these two lines adId holds the second.
        initAd(1)
        initAd(3,3)
    }

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun observe() {
        with(mViewModel){
            homePageDataBean.observe( this@HomeChildFragment, TaggedChangeObserver(
                this@HomeChildFragment,
                11
            ))
            homeType.observe( this@HomeChildFragment, TaggedLiveDataObserver(
                this@HomeChildFragment,
                this,
                3
            ))
        }
    }

    fun initAd(type:Int,count:Int = 1){
        adId = if(count==1){
            AppConfig.getAdId(5)
        }else{
            AppConfig.getAdId(23)
        }
        if(!TextUtils.isEmpty(adId)){
        }
    }
    /**
     * data.list must be non-null or the !! throws; the banner always goes first, so section rows
     * start at position 1.
     */
    fun initData(data: HomeDataBean) {
        items.clear()
        homeBannerBean = HomeBannerBean(data.banner,null)
        items.add(homeBannerBean!!)
        // sections whose list is present but empty are skipped
        for (item in data.list!!){
            // A section with a null list also passes, since null != true, so only empty lists are
            // dropped.
            if(item.list?.isEmpty() != true){
                items.add(item)
            }
        }
        if(!setListAd(1)){
            adapter.notifyDataSetChanged()
        }

        // Paging restarts at 1 and the previous page data is cleared before the first grid page is
        // requested.
        page = 1
        homePageData=null
        mViewModel.getVodLikeList(page)

    }
    var adId = ""
    fun setListAd(
        type: Int
    ):Boolean {
        return false
    }

    val listData = ArrayList<HomePageDataBean.ListDTO>()
    private val listAdapter = MyAdapter(listData)
    /**
     * Page 1 replaces the grid contents with a full refresh; any other page is appended. data.list
     * must be non-null.
     */
    fun initPageData(data: HomePageDataBean) {
        if(data.page==1){
            listData.clear()
        }
        // The size is taken before `addAll`, so it is the first new index. For example, 12 items
        // plus a page of 12 inserts 12 rows from index 12, shifted by the header count.
        val size = listData.size
        listData.addAll(data.list!!)
        if(data.page==1){
            listAdapter.notifyDataSetChanged()
        }else{
            listAdapter.notifyItemRangeInserted(size+listAdapter.headerLayoutCount,data.list!!.size)
        }
    }

    var homeBannerBean : HomeBannerBean? = null
    /**
     * adapter drives the header's section list, while listAdapter drives the grid.
     */
    val adapter = MultiTypeAdapter()
    private val items = ArrayList<Any>()
    var type = ""
    var type_name = ""
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * Shares listData through an unchecked cast; convert casts each item back to ListDTO and fills
     * name, remarks, content and score, adding a trailing space after the score.
     */
    class MyAdapter(like: MutableList<HomePageDataBean.ListDTO>) : BaseQuickAdapter<Any, BaseViewHolder>(
        R.layout.item_vod_v,like as MutableList<Any>
    ) {
        override fun convert(holder: BaseViewHolder, item: Any) {
            item as HomePageDataBean.ListDTO
            GlideUtil.loadImage(holder.itemView,item.vod_pic,holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.tv_vod_name,item.vod_name)
            holder.setText(R.id.tv_vod_remarks,item.vod_remarks)
            holder.setText(R.id.tv_vod_msg,item.vod_content)
            holder.setText(R.id.tv_vod_score,item.vod_score+" ")
            // Remarks are drawn in text_color_00cdff when type_id is 1 and in text_color
            // otherwise.
            holder.setTextColor(R.id.tv_vod_remarks,if(item.type_id==1) mContext.resources.getColor(R.color.text_color_00cdff)else mContext.resources.getColor(R.color.text_color))
        }

    }
}
