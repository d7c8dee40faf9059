/*
 * Shows the in-progress download tasks held by AllDownloadViewModel in a RecyclerView and lets the
 * user select and delete them. initView wires up the list, the row clicks and the edit-bar
 * buttons, then asks the view model to load the list. observe binds four LiveData streams to
 * DownloadingObserver, which pushes list data, refresh signals, check mode and selection count
 * back into the adapter and views. User actions flow the other way: taps call view-model methods,
 * and the resulting LiveData updates redraw the screen. Both paths reach views through view!!, so
 * they must run while the fragment's view exists.
 */
package cn.talroro.download

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.ui.ComfirmDialogFragment
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo

class DownloadingFragment : BaseVmFragment<AllDownloadViewModel>() {

    companion object {
        val DEFAULT_CODE = 0

    }

    /**
     * Shared with DownloadingObserver, which replaces its data and toggles checkMode when LiveData
     * changes.
     */
    var adapter = DownloadingAdapter()
    var startAdTime: Long = 0
    override fun viewModelClass(): Class<AllDownloadViewModel> {
        return AllDownloadViewModel::class.java
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // This only starts loading; the rows arrive later through downloadingList and the index 0
        // observer.
        mViewModel.getDownloadingList_2()
        adapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ): Boolean {
                mViewModel.changeDownloadingCheckMode(false, false)
                return true
            }
        })
        val view = layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false)
        adapter.setEmptyView(view)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                // The same tap means two things: in check mode it toggles that row's selection,
                // and otherwise the position goes to switchDownloadStatus.
                if (this@DownloadingFragment.adapter.checkMode) {
                    mViewModel.chooseDownloadingItem(position)
                } else {
                    mViewModel.switchDownloadStatus(position)
                }
            }
        })
        // tvSelect toggles select-all; the count observer sets its label to select-all or
        // deselect-all.
        this.view!!.findViewById<TextView>(R.id.tvSelect).setOnClickListener(
            DownloadingClickListener(
                this,
                0
            )
        )
        // tvSelectCount doubles as the delete button and shows the selected count; tapping it
        // opens the confirmation dialog before anything is deleted.
        this.view!!.findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(DownloadingClickListener(this,1))
        if(!TextUtils.isEmpty(AppConfig.getAdId(15))){
            System.currentTimeMillis()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_download
    }

    /**
     * The index picks the branch in DownloadingObserver, so each number must match its LiveData's
     * value type: 0 is a list, 1 is any refresh signal, 2 is a Boolean check mode and 3 is an Int
     * count. A mismatch fails at the cast.
     */
    override fun observe() {
        mViewModel.downloadingList.observe(this, DownloadingObserver(this,0))
        mViewModel.notifyDownloadingItem.observe(this, DownloadingObserver(this,1))
        mViewModel.downloadingCheckMode.observe(this, DownloadingObserver(this, 2))
        mViewModel.downloadingCheckCount.observe(this, DownloadingObserver(this, 3))
    }

    /**
     * Items are typed Any, but convert casts each one to M3u8DownloadingInfo, so the list may hold
     * only that type.
     */
    class DownloadingAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_downloading) {
        /**
         * Setting it rebinds every row, so the check icons appear or disappear at once.
         */
        var checkMode: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: Any) {
            val downloadItem = item as M3u8DownloadingInfo
            val ivPoster = holder.getView<ImageView>(R.id.iv_cover)
            Glide.with(holder.itemView)
                .load(downloadItem.taskPoster)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(ivPoster)
            holder.setText(R.id.tv_title, downloadItem.taskName)
            // Maps taskState codes, some of which MyDownloadListener writes, to labels: -1 queued,
            // 0 connecting, 1 preparing, 2 downloading with taskSize as a percentage (for example,
            // 42 gives a label ending in 42%), 3 done, 4 error, 5 paused and 6 out of space.
            // Unknown codes show an empty label.
            val status = when (downloadItem.taskState) {
                -1 -> {
                    "排队中"
                }
                0 -> {
                    "连接中"
                }
                1 -> {
                    "准备中"
                }
                2 -> {
                    "下载中：" + downloadItem.taskSize + "%"
                }
                3 -> {
                    "下载完成"
                }
                4 -> {
                    "下载出错"
                }
                5 -> {
                    "下载暂停"
                }
                6 -> {
                    "空间不足"
                }
                else -> {
                    ""
                }
            }
            // taskSize feeds both the progress bar and the label, so it is read as a percentage.
            holder.setProgress(R.id.pb_download,downloadItem.taskSize)
            holder.setText(R.id.tv_speed, status)
            val ivCheck = holder.getView<ImageView>(R.id.iv_check)
            ivCheck.visibility = if (checkMode) View.VISIBLE else View.GONE
            // Selection is rebound on every convert, so recycled rows do not keep an earlier row's
            // check state.
            ivCheck.isSelected = downloadItem.isChecked
        }

    }

    /**
     * A new dialog is built on each call, so isAdded is false here and show always runs.
     */
    fun showConfirmDialog() {
        val dialog = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        dialog.let {
            if (!it.isAdded) {
                it.show(childFragmentManager, "ComfirmDialogFragment")
            }
        }
        // Only the confirm button calls deleteDownloadingCheck; any other child view triggers
        // nothing here.
        dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, obj: Any?, extra: Any?) {
                when (viewId) {
                    R.id.tv_enter -> {
                        mViewModel.deleteDownloadingCheck()
                    }
                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
