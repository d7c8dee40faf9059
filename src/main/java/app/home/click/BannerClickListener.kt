/*
 * Opens a screen when a banner entry is clicked, with kind picking the target. Kind 1 launches
 * RankingActivity through a plain Intent, and every other kind opens VideoAllActivity with fixed
 * filter strings.
 */
package app.home.click

import android.content.Intent
import android.view.View
import cn.melnoto.main.page.main.home.viewbinder.BannerViewBinder
import cn.melnoto.main.page.ranking.RankingActivity
import cn.melnoto.main.page.videos.VideoAllActivity

class BannerClickListener(val binder: BannerViewBinder, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The four strings fill the same classes, area, year and type slots that the
                // category listeners pass. Kinds 0, 2 and the rest differ only in area and type.
                VideoAllActivity.start(binder.activity, "全部", "全部", "全部", "电影")
            }
            1 -> {
                // With ?. the launch is skipped when binder.activity is null.
                binder.activity?.startActivity(
                    Intent(
                        binder.activity,
                        RankingActivity::class.java
                    )
                )
            }
            2 -> {
                VideoAllActivity.start(binder.activity, "全部", "美国", "全部", "电视剧")
            }
            else -> {
                VideoAllActivity.start(binder.activity, "全部", "韩国", "全部", "电视剧")
            }
        }
    }
}
