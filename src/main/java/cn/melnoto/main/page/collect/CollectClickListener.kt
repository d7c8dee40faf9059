/*
 * Click handler for the collect screen: mode 0 toggles select-all through the view model, and any
 * other mode asks the fragment for delete confirmation.
 */
package cn.melnoto.main.page.collect

import android.view.View

class CollectClickListener(val fragment: CollectFragment,val mode: Int): View.OnClickListener  {
    override fun onClick(view: View) {
        when(mode){
            0->{
                fragment.viewModel.dealSelectAll()
            }
            else->{
                fragment.showConfirmDialog()
            }
        }
    }
}
