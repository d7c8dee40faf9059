/*
 * Routes taps on the downloaded list's edit bar: index 0 toggles select-all, and any other index
 * opens the delete confirmation.
 */
package cn.talroro.download

import android.view.View

class DownloadedClickListener(private val fragment: DownloadedFragment,
                              private val index:Int):View.OnClickListener{
    override fun onClick(v: View?) {
        when(index){
            0->fragment.mViewModel.dealDownloadedSelectAll()
            else->fragment.showConfirmDialog()
        }
    }
}
