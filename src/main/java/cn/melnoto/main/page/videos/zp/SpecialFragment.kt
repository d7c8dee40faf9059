/*
 * Shows a paged list of topics from the shared MainViewModel in a RecyclerView with
 * pull-to-refresh and load-more. The fragment keeps the page number: refresh sets it to 1,
 * load-more adds 1, and both ask the view model for that page. Results come back through the
 * specialListBean and isGet LiveData, which two SpecialListObserver instances watch; dataList is
 * the list the adapter draws from. When nothing is cached, isGet is set to true in initView and
 * again whenever the fragment is shown. A no-network panel is visible only while offline with
 * nothing cached.
 */
package cn.melnoto.main.page.videos.zp

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.cast.MultiActionClickListener
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.SpecialListBean
import com.welvovel.base.ui.BaseVmFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import app.videos.listener.SpecialListObserver

/**
 * 专题
 */
class SpecialFragment : BaseVmFragment<MainViewModel>() {
    /**
     * Current page, starting at 1; after two load-mores it is 3.
     */
    var pg = 1
    /**
     * This same list object is passed to the adapter, so rows come from whatever it holds.
     */
    val dataList = ArrayList<SpecialListBean.DataBean>()
    val adapter: MyAdapter = MyAdapter(dataList)

    override fun getLayoutId(): Int {
        return R.layout.fragment_special
    }

    override fun initView() {
        setHeadBackVisible(false)
        setHeadTitle("专题")
        setHeadTitleColor(R.color.text_color)
        view!!.findViewById<RecyclerView>(R.id.rv_special).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pg += 1
                getMViewModel().getSpecialList(pg)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pg = 1
                // Load-more is switched back on at every refresh, so paging can start again from
                // page 1 even if it had been turned off.
                refreshLayout.setEnableLoadMore(true)
                getMViewModel().getSpecialList(pg)
            }

        })
        view!!.findViewById<RecyclerView>(R.id.rv_special).adapter = adapter
        adapter.setOnItemClickListener(ItemClickDispatcher(this, 23))
        // A null value means no topic list has been loaded yet; setting isGet notifies the isGet
        // observer registered in observe().
        if (getMViewModel().specialListBean.value == null) {
            getMViewModel().isGet.value = true
        }
        // Offline with a cached list still shows that list; the panel covers the screen only when
        // offline and nothing has loaded.
        if (!AppConfig.network) {
            if (getMViewModel().specialListBean.value == null) {
                view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.VISIBLE)
            } else {
                view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.GONE)
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.GONE)
        }
        // The same rule runs again on every "network" event, where false means offline.
        LiveEventBus.get("network", Boolean::class.javaObjectType).observe(this, object : Observer<Boolean> {
            override fun onChanged(o: Boolean) {
                if (!o && getMViewModel().specialListBean.value == null) {
                    view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.VISIBLE)
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setVisibility(View.GONE)
                }
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.rl_no_network).setOnClickListener(MultiActionClickListener(this, 11))
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
    }

    override fun observe() {
        getMViewModel().specialListBean.observe(
            this,
            SpecialListObserver(this, 0)
        )
        // Both observers are tied to this fragment's lifecycle and get this fragment, with index 0
        // for the list data and 1 for isGet.
        getMViewModel().isGet.observe(this, SpecialListObserver(this, 1))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not run initView again, so the request for an empty list
        // is repeated here.
        if (!hidden) {
            if (getMViewModel().specialListBean.value == null) {
                getMViewModel().isGet.value = true
            }
        }
    }

    /**
     * Binds one topic per row: a Glide image from topic_pic_slide, the name, and a count line; a
     * total of 12 gives "共12部影片".
     */
    class MyAdapter constructor(list: ArrayList<SpecialListBean.DataBean>) :
        BaseQuickAdapter<SpecialListBean.DataBean, BaseViewHolder>(R.layout.item_special, list) {
        override fun convert(holder: BaseViewHolder, dataBean: SpecialListBean.DataBean) {
            Glide.with(holder.itemView).load(dataBean.topic_pic_slide)
                .into(holder.getView<ImageView>(R.id.iv_special))
            holder.setText(R.id.tv_special_content, dataBean.topic_name)
            holder.setText(
                R.id.tv_special_num,
                "共" + dataBean.total + "部" + "影片"
            )
        }
    }

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    companion object {
        fun newInstance(): SpecialFragment {
            val fragment = SpecialFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
