package cn.talroro

import android.content.Intent
import com.welvovel.base.BaseApp

/**
 * Opens the video page. Callers have no Context at hand, so it starts from the application in a
 * new task.
 */
object PlayerActivityConfig {
    const val EXTRA_VOD_ID = "vod_id"

    @JvmStatic
    fun startBySearchResult(vodId: String) {
        val intent = Intent(BaseApp.instance, VideoDetailsActivity::class.java)
        intent.putExtra(EXTRA_VOD_ID, vodId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApp.instance.startActivity(intent)
    }
}
