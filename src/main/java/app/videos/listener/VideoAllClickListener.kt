/*
 * Handles two taps on the all-videos fragment. Kind 0 opens SearchActivity in video search mode.
 * Any other kind only checks AppConfig.network and, when offline, posts a message to the view
 * model's toastStr.
 */
package app.videos.listener

import android.view.View
import cn.melnoto.main.page.search.SearchActivity
import cn.melnoto.main.page.videos.zp.VideoAllFragment
import com.welvovel.base.AppConfig

class VideoAllClickListener(
    val fragment: VideoAllFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                SearchActivity.start(fragment.mContext, SearchActivity.SEARCH_TYPE_VIDEO)
            }
            else -> {
                if (!AppConfig.network) {
                    // Nothing happens when the network flag is true; setting value directly needs
                    // the main thread, which click callbacks run on.
                    fragment.mViewModel.toastStr.value = "无网络"
                }
            }
        }
    }
}
