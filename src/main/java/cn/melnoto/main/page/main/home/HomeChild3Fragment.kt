/*
 * Shows a vertical list of live entries, each with a cover image loaded through GlideUtil and a
 * title, under a row of three tab headers. getInstance packs a type id, type name and index into
 * the arguments. initView sends tab clicks to IndexClickListener and list clicks to
 * ItemClickDispatcher with tag 3. lazyLoadData asks MainViewModel.getLives for the current
 * selType, and observe hands listLives changes to a TaggedChangeObserver with tag 10.
 */
package cn.melnoto.main.page.main.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil

import home.ui.handlers.IndexClickListener

import kotlin.jvm.JvmStatic

class HomeChild3Fragment : BaseVmFragment<MainViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_home_child3
    companion object{
        const val TYPE_ID_KEY = "type_id"
        const val TYPE_NAME_KEY = "type_name"
        const val TYPE_INDEX_KEY = "type_index"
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
        fun getInstance(type_id: String,type_name: String,index:Int): HomeChild3Fragment {
            val fragment =HomeChild3Fragment()
            val bundle = Bundle()
            bundle.putString(getVODTYPEID(),type_id)
            bundle.putString(getVODTYPENAME(),type_name)
            bundle.putInt(getVODTYPEINDEX(),index)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Only list is handed to the adapter below; property initializers run in declaration order, so
     * list already exists when adapter is built.
     */
    var list:ArrayList<LivesBean> = ArrayList()
    var list1:ArrayList<LivesBean> = ArrayList()
    var list2:ArrayList<LivesBean> = ArrayList()
    var list3:ArrayList<LivesBean> = ArrayList()

    override fun initView() {
        // These listeners get zero-based indices 0 to 2, while selType and setTop use 1 to 3.
        requireView().findViewById<LinearLayout>(R.id.ll_top1).setOnClickListener(IndexClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.ll_top2).setOnClickListener(IndexClickListener(this, 1))
        requireView().findViewById<LinearLayout>(R.id.ll_top3).setOnClickListener(IndexClickListener(this, 2))

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setOnItemClickListener(
            ItemClickDispatcher(
                this,
                3
            )
        )
    }

    /**
     * Starts at 1, so the first lazyLoadData requests lives of type 1 and setTop highlights
     * tv_top1.
     */
    var selType = 1
    /**
     * Colors one label with text_color when selType is 1, 2 or 3 and the rest with text_color_999;
     * for example selType 2 highlights only tv_top2, and any other value leaves all three grey. It
     * has to run while the view exists, since requireView throws otherwise.
     */
    fun setTop(){
        requireView().findViewById<TextView>(R.id.tv_top1).setTextColor(
            if(selType==1){
                resources.getColor(R.color.text_color)
            }else{
                resources.getColor(R.color.text_color_999)
            }
        )
        requireView().findViewById<TextView>(R.id.tv_top2).setTextColor(
            if(selType==2){
                resources.getColor(R.color.text_color)
            }else{
                resources.getColor(R.color.text_color_999)
            }
        )
        requireView().findViewById<TextView>(R.id.tv_top3).setTextColor(
            if(selType==3){
                resources.getColor(R.color.text_color)
            }else{
                resources.getColor(R.color.text_color_999)
            }
        )

    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mViewModel.getLives(selType)
    }

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun observe() {
        mViewModel.listLives.observe(this, TaggedChangeObserver(this, 10))

    }

    val adapter = MyAdapter(list)
    /**
     * The unchecked cast lets the LivesBean list feed an adapter typed on Any; convert casts each
     * item back, so anything other than a LivesBean in the list throws ClassCastException.
     */
    class MyAdapter(like: MutableList<LivesBean>) : BaseQuickAdapter<Any, BaseViewHolder>(
        R.layout.item_live,like as MutableList<Any>
    ) {
        override fun convert(holder: BaseViewHolder, item: Any) {
            item as LivesBean
            GlideUtil.loadImage(mContext,item.vod_pic,holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.tv_title,item.vod_name)
        }
    }
}
