/*
 * Shows the user's followed videos as a refreshable list that is either in play mode or in check
 * mode. Outside check mode a tap opens the player; inside it a tap toggles the item's checked
 * flag. The view model's check-mode and check-count LiveData reach the adapter and the edit bar
 * through FollowUpObserver. The delete button asks for confirmation before the view model deletes
 * the checked items.
 */
package cn.melnoto.main.page.main.user.zhuigeng

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment

class FollowUpFragment : BaseRefreshFragment<AddFIlmBean, FollowUpViewModel>() {

  override fun initAdapter() {
    adapter = MyAdapter().apply {
      setOnItemClickListener { adapter, _, position ->
        if ((this@FollowUpFragment.adapter as MyAdapter).checkMode) mViewModel.chooseItem(position) else {
          val bean = adapter.getItem(position) as AddFIlmBean
          PlayerActivityConfig.startBySearchResult(bean.vod_id)
        }
      }
    }
    // requireView throws if the fragment's view has not been created yet.
    requireView().findViewById<TextView>(R.id.tvSelect).setOnClickListener(FollowUpClickListener(this, 0))
    requireView().findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(FollowUpClickListener(this, 1))
  }

  override fun initLayoutManager() {
    layoutManager = LinearLayoutManager(mContext)
  }

  override fun getLayoutId() = R.layout.fragment_follow_up

  override fun observe() {
    super.observe()
    with(mViewModel) {
      mCheckMode.observe(this@FollowUpFragment, FollowUpObserver(this@FollowUpFragment, 0))
      mCheckCount.observe(this@FollowUpFragment, FollowUpObserver(this@FollowUpFragment, 1))
    }
  }

  fun showConfirmDialog() {
    val dialog = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
    if (!dialog.isAdded)
      dialog.show(childFragmentManager, "ComfirmDialogFragment")
      dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
        override fun onClick(which: Int, view: Any?, extra: Any?) {
          // Only the confirm button (tv_enter) deletes; any other child click, such as cancel,
          // does nothing here.
          if (which == R.id.tv_enter) mViewModel.deleteCheck()
        }
      })
  }

  override fun viewModelClass() = FollowUpViewModel::class.java

  override fun isActivityMode() = true

  class MyAdapter : BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(R.layout.item_record) {

    /**
     * Setting the flag redraws every row, so the selection markers appear or vanish together.
     */
    var checkMode = false
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    override fun convert(holder: BaseViewHolder, item: AddFIlmBean) {
      with(item) {
        Glide.with(holder.itemView).load(vod_pic).apply(RequestOptions.bitmapTransform(RoundedCorners(8))).into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.tv_vod_name, vod_name)
        holder.setText(R.id.tv_vod_msg, vod_remarks)
        holder.getView<View>(R.id.is_sel).apply {
          // Markers show only in check mode, and their selected state mirrors the item's isChecked
          // flag, which the view model toggles.
          visibility = if (checkMode) View.VISIBLE else View.GONE
          isSelected = isChecked
        }
      }
    }
  }
}
