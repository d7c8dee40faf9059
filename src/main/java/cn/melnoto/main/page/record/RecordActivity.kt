/*
 * Shows the user's watch history split into tabs by video type, with an edit mode for selecting
 * and deleting entries. initData asks RecordViewModel for the type list. The rankType observer
 * builds one tab per type and records the first type_id. Selecting a tab restyles it and loads
 * that type's list into MyAdapter through mList. mCheckMode and mCheckCount drive the edit bar,
 * the header text and the selection labels, while type_id is the shared state that loads, deletes
 * and syncs all target.
 */
package cn.melnoto.main.page.record

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.GlideUtil

class RecordActivity : BaseVmActivity<RecordViewModel>() {
    /**
     * A single adapter instance is shared by the RecyclerView, the item click handler and every
     * observer, so they all see the same rows and checkMode.
     */
    private val adapter = MyAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_recordlist
    }

    override fun initView() {
        val color = R.color.text_color
        setHeadTitleColor(color)
        setHeadTitle("观看记录")
        setBackVisible(true)
        setHeadRightText("编辑")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(color)
        setBackIsWhite(false)
        findViewById<TabLayout>(R.id.tab_record_layout).addOnTabSelectedListener(onTabSelectedListener)
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@RecordActivity)
            adapter = this@RecordActivity.adapter
        }
        // In edit mode a tap toggles that row's selection in the view model; otherwise it opens
        // playback using the row's vod_id.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.checkMode)
                mViewModel.chooseItem(position)
            else
                PlayerActivityConfig.startBySearchResult((adapter.getItem(position) as VideoHisBean.HisBean).vod_id.toString())
        }
        adapter.setEmptyView(layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false))
        findViewById<TextView>(R.id.tvSelect).setOnClickListener { mViewModel.dealSelectAll() }
        findViewById<TextView>(R.id.tvSelectCount).setOnClickListener { showConfirmDialog() }
        // The history request runs only when save_his is explicitly false; a null bean or true
        // skips it, so the sync notice is never triggered in those cases.
        if (AppConfig.mVideoHisBean?.save_his == false) mViewModel.getHiss()
    }

    override fun initData() {
        mViewModel.getRankingVodTypeData()
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            mHisList.observe(this@RecordActivity, Observer {
                // A null history result shows nothing; any non-null result, even an empty one,
                // opens the sync notice.
                if (it != null) {
                    showNotice()
                }
            })
            mList.observe(this@RecordActivity, Observer {
                this@RecordActivity.adapter.setNewData(it)
            })
            mCheckMode.observe(this@RecordActivity, Observer {
                this@RecordActivity.adapter.checkMode = it
                // The bottom edit bar is visible only while check mode is on, and the header
                // action text flips between cancel and edit to match.
                findViewById<LinearLayout>(R.id.rlEdit).visibility = if (it) View.VISIBLE else View.GONE
                setHeadRightText(if (it) "取消" else "编辑")
            })
            mCheckCount.observe(this@RecordActivity, Observer {
                findViewById<TextView>(R.id.tvSelectCount).text = "删除（$it）"
                // For example, with mSize 5 and 5 checked the label offers deselect-all; with 0
                // checked it offers select-all, even when mSize is 0, because the count must be
                // positive.
                findViewById<TextView>(R.id.tvSelect).text = if (it > 0 && it >= mSize) "取消全选" else "全选"
                // Redraws all rows so each check mark follows the updated isChecked flags.
                this@RecordActivity.adapter.notifyDataSetChanged()
            })
            rankType.observe(this@RecordActivity, Observer {
                // Types are appended to typeList in the same order their tabs are added, so a
                // tab's position can later index typeList.
                typeList.addAll(it)
                if (!it.isEmpty()) {
                    for (vodTypeBean in it) {
                        findViewById<TabLayout>(R.id.tab_record_layout)
                            .addTab(findViewById<TabLayout>(R.id.tab_record_layout).newTab().setText(vodTypeBean.type_name).setTag(vodTypeBean.type_id))
                    }
                    findViewById<TabLayout>(R.id.tab_record_layout).addOnTabSelectedListener(this@RecordActivity.onTabSelectedListener)
                    // Stores the first type as the current one, so onResume and deletions have a
                    // target before the user picks a tab.
                    this@RecordActivity.type_id = it[0].type_id
                }
            })
        }
    }

    override fun onActionClick() {
        mViewModel.changeCheckMode(false, false)
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun viewModelClass(): Class<RecordViewModel> {
        return RecordViewModel::class.java
    }

    var type_id = ""
    override fun onResume() {
        super.onResume()
        // Until types have arrived, type_id has no useful value, so the reload on resume is
        // skipped.
        if (mViewModel.rankType.value == null || mViewModel.rankType.value!!.isEmpty()) return
        mViewModel.getList(type_id)
    }

    class MyAdapter : BaseQuickAdapter<VideoHisBean.HisBean, BaseViewHolder>(R.layout.item_record) {
        /**
         * Setting this redraws every row, which shows or hides the selection markers in one pass.
         */
        var checkMode = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: VideoHisBean.HisBean) {
            GlideUtil.loadImage(
                mContext,
                item.vod_pic,
                helper.getView(R.id.image),
                GlideUtil.getVideoCoverCornerOption()
            )
            helper.setText(R.id.tv_vod_name, item.vod_name)
            helper.setText(
                R.id.tv_vod_msg,
                "第" + (item.numIndex+1).toString() + "集   " + (item.proportion * 100).toInt().toString() + '%'
            )
            helper.getView<View>(R.id.is_sel).apply {
                visibility = if (checkMode) View.VISIBLE else View.GONE
                isSelected = item.isChecked
            }
        }
    }

    val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // On first selection a tab gets a TextView as its custom view; later selections only
            // restyle that view. Selected tabs use 18sp in the main color, while onTabUnselected
            // uses 16sp in the normal color.
            if (tab.customView == null) {
                val view = TextView(this@RecordActivity)
                view.textSize = 18f
                view.setTextColor(this@RecordActivity.resources.getColor(R.color.main))
                view.text = tab.text
                tab.customView = view
            } else {
                val tv = tab.customView as TextView?
                tv?.textSize = 18f
                tv?.setTextColor(this@RecordActivity.resources.getColor(R.color.main))
            }
            // Changing tabs changes the type that later deletes and syncs act on, then reloads the
            // list for that type.
            type_id = mViewModel.typeList[tab.position].type_id
            mViewModel.getList(type_id)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            if (tab.customView == null) {
                val view = TextView(this@RecordActivity)
                view.textSize = 16f
                view.setTextColor(this@RecordActivity.resources.getColor(R.color.colorTabNormalIndictor))
                view.text = tab.text
                tab.customView = view
            } else {
                val tv = tab.customView as TextView?
                tv?.textSize = 16f
                tv?.setTextColor(this@RecordActivity.resources.getColor(R.color.colorTabNormalIndictor))
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    fun showConfirmDialog() {
        val fm = supportFragmentManager
        // A new dialog is built on every call, so the isAdded check passes each time.
        val dialog = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        if (!dialog.isAdded) {
            dialog.show(fm, "ComfirmDialogFragment")
        }
        dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener { override fun onClick(viewId: Int, any: Any?, any1: Any?) {
            if (viewId == cn.talroro.R.id.tv_enter) {
                // Only the confirm button deletes, and only the checked entries of the current
                // type.
                mViewModel.deleteCheck(type_id)
            }
        } })
    }

    fun showNotice() {
        val fm = supportFragmentManager
        // The notice offers two choices: sync old history to local storage, or clear it and stop
        // showing this notice.
        val dialog = ComfirmDialogFragment("记录同步", "清除记录", "本次更新播放记录将不在保存至服务器,如需将原播放记录同步至本地,请点击“记录同步”按钮,如不需要可点击“清除记录”按钮，以后将不在弹窗")
        if (!dialog.isAdded) {
            dialog.show(fm, "ComfirmDialogFragment")
        }
        dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener { override fun onClick(viewId: Int, any: Any?, any1: Any?) {
            if (viewId == cn.talroro.R.id.tv_enter) {
                // Confirming syncs the history, starting from the currently selected type.
                mViewModel.saveHis(type_id)
            } else if (viewId == cn.talroro.R.id.tv_cancel) {
                mViewModel.deleteAll()
                // mVideoHisBean is non-null here because this notice is reachable only after
                // save_his was false. Setting it true and persisting it keeps the history request
                // at initView from running again.
                AppConfig.mVideoHisBean!!.save_his = true
                AppConfig.savePlaybackHistory()
            }
        } })
    }
}
