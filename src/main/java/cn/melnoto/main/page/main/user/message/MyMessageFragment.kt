/*
 * Shows system messages in a refreshable list with a selectable delete mode, driven by
 * SystemMessageViewModel. MyAdapter binds each message and shows a per-row selector when its
 * checkMode is on. Observers on the view model's mCheckMode and mCheckCount feed
 * MyMessageObserver. Item clicks, two header TextViews and the delete confirmation all route back
 * into the view model.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.SystemMessageBean
import com.welvovel.base.ext.toDateTime
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.ui.ComfirmDialogFragment

class MyMessageFragment : BaseRefreshFragment<SystemMessageBean, SystemMessageViewModel>() {

    companion object{
        const val defaultType = 0
    }

    class MyAdapter : BaseQuickAdapter<SystemMessageBean,BaseViewHolder>(R.layout.item_message){
        override fun convert(holder: BaseViewHolder, item: SystemMessageBean) {
            holder.setText(R.id.tv_title,item.title)
            holder.setText(R.id.tv_message,item.content)
            // add_time is multiplied by 1000 before formatting, so a value of 5 becomes 5000.
            holder.setText(R.id.tv_time,(item.add_time*1000).toDateTime())
            // The is_show marker is hidden when status is 2 and shown otherwise.
            holder.setGone(R.id.is_show, item.status == 2)
            holder.setGone(R.id.iv_image,false)

            val selView = holder.getView<View>(R.id.is_sel

            )
            // The selector appears only in check mode and is marked selected from the item's
            // isChecked.
            selView.visibility = if(checkMode) View.VISIBLE else View.GONE
            selView.isSelected = item.isChecked





        }

        /**
         * Changing the mode rebinds every row, so the selectors show or hide at once.
         */
        var checkMode = false
            set(value) {
                field = value
            notifyDataSetChanged()

            }


    }



    override fun initAdapter() {
        adapter = MyAdapter()


        adapter?.setOnItemClickListener(ItemClickDispatcher(this,15))

        // requireView throws if the fragment's view has not been created yet, so this must run
        // after view creation.
        requireView().findViewById<TextView>(R.id.tvSelect).setOnClickListener(
            MyMessageFragmentClickListener(this,0
            ))
        requireView().findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(
            MyMessageFragmentClickListener(this,1))

    }



    override fun initLayoutManager() {
        layoutManager  = LinearLayoutManager(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_mesage
    }

    override fun viewModelClass(): Class<SystemMessageViewModel> {
        return SystemMessageViewModel::class.java
    }

    override fun isActivityMode(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Calls lazyLoadData on every resume, not only the first.
        lazyLoadData()
    }

    fun showConfirmDialog() {
        // A new dialog is built on each call. Only a click on tv_enter triggers deleteCheck.
        val comfimDialog = ComfirmDialogFragment("确定", "取消", "确定要删除吗？")
        if(!comfimDialog.isAdded)
            comfimDialog.show(childFragmentManager,"ComfirmDialogFragment")
        comfimDialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener { override fun onClick(viewId: Int, obj1: Any?, obj2: Any?) {
            if(viewId== R.id.tv_enter){
                viewModel.deleteCheck()
            }
        }})
    }

    override fun observe() {
        super.observe()
        viewModel.mCheckMode.observe(this, MyMessageObserver(this,0))
        viewModel.mCheckCount.observe(this,MyMessageObserver(this,1))
    }
}
