/*
 * Switches the main screen's bottom tabs, with index 0 to 2 each naming a tab and any other index
 * naming tab 3. A click on the already selected tab does nothing. Each switch calls cancelSel
 * before updating selIndex and sel after it, so the activity clears the old tab before
 * highlighting the new one.
 */
package cn.melnoto.main.page.main

import android.view.View

class MainTabClickListener(private val activity: MainActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                if (activity.selIndex != 0) {
                    activity.cancelSel()
                    activity.selIndex = 0
                    activity.sel()
                }
            }
            1 -> {
                if (activity.selIndex != 1) {
                    activity.cancelSel()
                    activity.selIndex = 1
                    activity.sel()
                }
            }
            2 -> {
                if (activity.selIndex != 2) {
                    activity.cancelSel()
                    activity.selIndex = 2
                    activity.sel()
                }
            }
            else -> {
                if (activity.selIndex != 3) {
                    activity.cancelSel()
                    activity.selIndex = 3
                    activity.sel()
                    // Only the fourth tab also refreshes the user fragment's ad when selected.
                    activity.mUserFragment.initAd()
                }
            }
        }
    }

}
