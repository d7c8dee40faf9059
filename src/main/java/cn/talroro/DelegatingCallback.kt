/*
 * Routes adapter click events and a permission result to one of several screens, choosing the
 * target by the kind number given at construction. What first and second hold depends on both kind
 * and which callback fires. onItemChildClick, onItemClick and onResult each cast them to different
 * types, so an instance must be built with the pair that matches the listener it is registered as,
 * or the cast throws ClassCastException. onResult ignores kind.
 */
package cn.talroro

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fs.freedom.basic.helper.SystemHelper
import com.welvovel.base.bean.ScoreDaysBean
import com.permissionx.guolindev.callback.RequestCallback
import cn.melnoto.main.page.main.user.film_list.FilmDetailViewModel
import cn.melnoto.main.page.main.user.film_list.FilmDetailsActivity
import cn.melnoto.main.page.main.user.score.ScoreShopActivity
import cn.melnoto.main.page.main.user.score.ScoreShopViewModel
import com.welvovel.base.bean.AddFIlmBean
import android.view.View
import java.io.File

class DelegatingCallback(val first: Any, val second: Any, val kind:Int):
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
    RequestCallback {
    /**
     * Kind 0 serves the film detail list and any other kind the score shop; in both, clicks on
     * views other than the expected id are ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (kind) {
            0 -> {
                val myAdapter = first as FilmDetailsActivity.MyAdapter
                val viewModel = second as FilmDetailViewModel
                if (view!!.id == cn.melnoto.main.R.id.iv_sc) {
                    val bean = myAdapter.data[position] as AddFIlmBean
                    // The view model receives the flag as it was before the click, and the local
                    // copy is flipped only afterwards, so 0 is sent and the item then shows 1.
                    viewModel.changeFavStatus(bean.vod_id, bean.is_fav)
                    // toggle the favourite flag of the clicked item
                    (myAdapter.data[position] as AddFIlmBean).apply {
                        is_fav = if (bean.is_fav == 0) 1 else 0
                    }
                    // Redraws only the clicked row, so its icon reflects the flipped flag.
                    myAdapter.notifyItemChanged(position)
                }
            }
            else -> {
                val myAdapter = first as ScoreShopActivity.MyAdapter
                val activity = second as ScoreShopActivity
                if (view!!.id == cn.melnoto.main.R.id.tv_bay) {
                    val item = myAdapter.getItem(position) as ScoreDaysBean?
                    val viewModel = activity.mViewModel as ScoreShopViewModel
                    // A null item at this position throws here; the days value is sent as a
                    // string, for example 7 becomes "7".
                    viewModel.exchangeScore(item!!.days.toString())
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (kind) {
            0 -> {
                val dialog = first as PlayListDialog
                val selectionAdapter = second as PlayListDialog.SelectionAdapter
                // Tapping the entry that is already selected does nothing and leaves the dialog
                // open; a new position is stored, reported to the listener and redrawn, and then
                // the dialog closes.
                if (dialog.urlIndex != position) {
                    dialog.urlIndex = position
                    dialog.mListener.onChanged(position)
                    selectionAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
            1 -> {
                val selectionAdapter = first as PlayListFragment.SelectionAdapter
                val fragment = second as PlayListFragment
                if (selectionAdapter.urlIndex != position) {
                    // Only the view model is told here; the adapter's urlIndex is not changed in
                    // this branch but is copied from mViewModel.mUrlIndex by PlayListObserver's
                    // non-zero kind.
                    fragment.mViewModel.changeSelection(position, true)
                }
            }
            2 -> {
                val dialog = first as PlaySourceDialogLandSpace
                val selectionAdapter = second as PlaySourceDialogLandSpace.SelectionAdapter
                if (dialog.playSourceIndex != position) {
                    dialog.playSourceIndex = position
                    selectionAdapter.notifyDataSetChanged()
                    dialog.mListener.onChanged(position)
                    dialog.dismiss()
                }
            }
            else->{
                val dialog = first as SpeedListDialog
                val selectionAdapter = second as SpeedListDialog.SelectionAdapter
                if (dialog.speedIndex != position) {
                    dialog.speedIndex = position
                    // speedIndex was just set to position, so the listener receives the same value
                    // as position.
                    dialog.mListener.onChanged(dialog.speedIndex)
                    selectionAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
        }
    }

    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        val activity = first as Activity
        val file = second as File
        // If any permission is denied, the file is left untouched and nothing else happens.
        if (allGranted) {
            SystemHelper.handleFile(activity, file)
        }
    }
}
