/*
 * Opens the player for the clicked item by its vod_id as a string; both branches make the same
 * call, so type does not change what happens.
 */
package cn.melnoto.main.page.videos

import android.view.View
import cn.talroro.PlayerActivityConfig
import com.welvovel.base.bean.VideoAllBean

class VideoItemClickListener(val item: VideoAllBean.ListBean, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                PlayerActivityConfig.startBySearchResult(item.vod_id.toString())
            }
            else -> {
                PlayerActivityConfig.startBySearchResult(item.vod_id.toString())
            }
        }
    }

}
