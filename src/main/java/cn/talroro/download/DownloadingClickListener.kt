/*
 * Routes downloading edit-bar taps: index 0 toggles select-all in the view model, and any other
 * index opens the delete confirmation.
 */
package cn.talroro.download

import android.view.View

class DownloadingClickListener(private val fragment: DownloadingFragment,
                               private val index:Int):View.OnClickListener{
    override fun onClick(v: View?) {
        when(index){
            0->fragment.mViewModel.dealDownloadingSelectAll()
            else->fragment.showConfirmDialog()
        }
    }
}
