/*
 * Reacts to view model values on the video detail screen, with the mode chosen at construction
 * deciding what each change does. Mode 0 drives the reward-ad download flow, and mode 1 records
 * the ad state. Other modes refresh the selection adapter, swap two icons, or scroll the page back
 * to its top.
 */
package cn.talroro

import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.welvovel.base.AppConfig
import com.welvovel.base.util.UIUtils

class VideoDetailObserver(
    private val fragment: VideoDetailFragment,
    private val mode: Int
) : Observer<Any?> {
    override fun onChanged(v: Any?) {
        when (mode) {
            // Result 1 clears the pending ad and marks a submission before action 29; other values
            // do nothing here. A result is taken once: it goes back to 0, so a new view of the tab
            // does not add the ad's downloads again.
            0 -> {
                val result = v as Int?
                when (result) {
                    1 -> {
                        fragment.adPending = false
                        fragment.mViewModel.submitting.value = true
                        fragment.performAction(29)
                    }
                    2 -> {
                        // Result 2 adds ad_download to the remaining downloads and uses up one ad
                        // view. For example, download_times 3 with ad_download 2 becomes 5, and
                        // ad_times 4 becomes 3. configInfo must be non-null here.
                        AppConfig.configInfo!!.download_times += AppConfig.configInfo!!.ad_download
                        AppConfig.configInfo!!.ad_times--
                    }
                }
                // Setting 0 calls this observer again with 0, and this check stops that from
                // looping. A null result also counts as non-zero and is reset.
                if (result != 0) fragment.mViewModel.mShowDownloadAD.value = 0
            }
            1 -> {
                val result = v as Int?
                if (result == 2) {
                    // Only result 2 is recorded, and any other value leaves adState as it was.
                    fragment.adState = 2
                }
            }
            2 -> fragment.selectionAdapter?.notifyDataSetChanged()
            3 -> {
                // Any non-zero or null value shows icon_vod_zg2, and only 0 shows icon_vod_zg1.
                val result = v as Int?
                fragment.view!!.findViewById<ImageView>(R.id.iv_vod_zg).setImageResource(
                    if (result != 0)
                        R.mipmap.icon_vod_zg2
                    else
                        R.mipmap.icon_vod_zg1
                )
            }
            4 -> {
                // The observed value is not used here. The adapter takes the current url index and
                // then the play list, both read from the view model.
                fragment.selectionAdapter?.setUrlIndex(fragment.mViewModel.mUrlIndex)
                fragment.selectionAdapter?.setNewData(fragment.mViewModel.mPlayList)
            }
            5 -> {
                // A non-zero or null value shows ic_fav_selected as is, while 0 shows ic_fav
                // recoloured through UIUtils.changeDrawableColor.
                val result = v as Int?
                val drawable =
                    if (result != 0) fragment.resources.getDrawable(R.mipmap.ic_fav_selected) else UIUtils.changeDrawableColor(
                        fragment.resources,
                        R.mipmap.ic_fav
                    )
                fragment.resources.getColor(if (result != 0) R.color.text_color_ccc else R.color.text_color)
                // The bounds take the drawable's minimum width and height before it is set on
                // ivFav.
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                fragment.view!!.findViewById<ImageView>(R.id.ivFav).setImageDrawable(drawable)
            }
            else -> fragment.view!!
                .findViewById<NestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
        }
    }
}
