/*
 * Lists finished downloads and lets the user play, select or delete them. A tap opens the local
 * player on the folder that holds the task's M3U8 file. In edit mode a tap toggles the record's
 * selection instead, and a long press toggles edit mode. The select-all and delete controls call
 * into AllDownloadViewModel, and a confirm dialog comes before any deletion. The list, edit mode
 * and selected count are each observed through a DownloadedObserver registered with its own code.
 * The list is reloaded from the database on every resume.
 */
package cn.talroro.download

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talroro.R
import cn.talroro.localvideo.LocalPlayerActivity

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.LocalItemBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.ui.ComfirmDialogFragment

import java.io.File

import jaygoo.library.m3u8downloader.M3U8Downloader
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo

class DownloadedFragment : BaseVmFragment<AllDownloadViewModel>() {


    companion object {
        const val DEFAULT_VALUE = 0
    }

    var startAdTime: Long = 0

    var adapter = DownloadedAdapter()

    var isOne = true


    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ): Boolean {
                // Any long press toggles edit mode, whatever the position. Returning true consumes
                // the event so no click follows.
                mViewModel.changeDownloadedCheckMode(false, false)
                return true
            }
        });
        val emptyView = layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false)
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (adapter.checkMode) {
                mViewModel.chooseDownloadedItem(position)
            } else {
                val item = adapter1.getItem(position) as M3u8DoneInfo
                val M3U8Path = M3U8Downloader.getInstance().getM3U8Path(item.taskData)

                // Keeps the folder that holds the M3U8 file, so "/a/b/index.m3u8" becomes "/a/b".
                // A path with no separator gives lastIndexOf -1, and substring throws.
                val path = M3U8Path.substring(0, M3U8Path.lastIndexOf(File.separator))
                val intent = Intent(mContext, LocalPlayerActivity::class.java)
                intent.putExtra("bean", LocalItemBean(item.taskName, path))
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSelect).setOnClickListener {
            mViewModel.dealDownloadedSelectAll()
        }
        requireView().findViewById<TextView>(R.id.tvSelectCount).setOnClickListener {
            showConfirmDialog()
        }

        if (!TextUtils.isEmpty(AppConfig.getAdId(15))) {
            System.currentTimeMillis()
        }
    }

    override fun observe() {
        // Each LiveData gets its own observer, told apart by the codes 0 (list), 1 (edit mode) and
        // 2 (count).
        mViewModel.downloadedList.observe(this, DownloadedObserver(this, 0))
        mViewModel.downloadedCheckMode.observe(this, DownloadedObserver(this, 1))
        mViewModel.downloadCheckCount.observe(this, DownloadedObserver(this, 2))
    }

    override fun getLayoutId(): Int = R.layout.fragment_download

    override fun isActivityMode(): Boolean = true

    override fun viewModelClass(): Class<AllDownloadViewModel> {
        return AllDownloadViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("onresume");
        // Reloading here also takes the list out of edit mode each time the fragment comes back
        // into view.
        mViewModel.getDownloadedList_2()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun showConfirmDialog() {
        // A new dialog is built on each call. Only the tv_enter button triggers deletion of the
        // checked records.
        val dialog = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "ComfirmDialogFragment")
        }

        dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(childViewId: Int, view: Any?, position: Any?) {
                if (childViewId == R.id.tv_enter) {
                    mViewModel.deleteDownloadedCheck()
                }
            }
        })
    }

    class DownloadedAdapter :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_downloaded) {


        /**
         * The setter redraws every row so the check icons appear or disappear together.
         */
        var checkMode = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: Any) {
            item as M3u8DoneInfo

            val ivCover = holder.getView<ImageView>(R.id.iv_cover)

            Glide.with(holder.itemView)
                .load(item.taskPoster)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                .into(ivCover)

            holder.setText(R.id.tv_title, item.taskName)
            // curProgress is treated as milliseconds. For example, 125000 shows 2 minutes and 5
            // seconds.
            holder.setText(
                R.id.tv_watch,
                "已观看 ${item.curProgress / 1000 / 60} 分钟 ${item.curProgress / 1000 % 60} 秒"
            )
            val ivCheck = holder.getView<ImageView>(R.id.iv_check)
            ivCheck.visibility = if (checkMode) View.VISIBLE else View.GONE
            // The selected state of the check icon mirrors the record's isChecked flag, so rows
            // stay correct after they are redrawn.
            ivCheck.isSelected = item.isChecked
        }


    }
}
