package home.ui.handlers

import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.melnoto.main.page.main.home.HomeChild22Fragment
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder
import cn.melnoto.main.page.main.user.score.ScoreTaskActivity
import cn.melnoto.main.page.main.user.user_home.MyCommentFragment
import cn.melnoto.main.page.videos.VideoAllActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.bean.HomeDataBean
import kotlin.jvm.internal.Ref

/**
 * Clicks that act on a section or a dialog; kind fixes what the three values are:
 * 0 section "more" of HomeChild22Fragment (ListDTO, fragment, adapter),
 * 1 "换一换" of TypeViewBinder (ListDTO, binder, its adapter),
 * 4 watch a reward video for a score task (ScoreTaskActivity, tag holder, dialog),
 * 5 delete a comment (MyCommentFragment, comment id, dialog).
 */
class AdDialogClickListener(val a: Any?, val b: Any?, val c: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val item = a as HomeDataBean.ListDTO
                val fragment = b as HomeChild22Fragment
                // A section of the recommend type switches to the tab it names, as on the
                // recommend page; other sections open the film library with their filters.
                if ("20" == item.type_id) {
                    LiveEventBus.get<String>("changeTab").post(item.to_type_id)
                } else if ("美剧" == fragment.type_name || "韩剧" == fragment.type_name) {
                    VideoAllActivity.start(fragment.mContext, item.classes, item.area, item.year, "电视剧")
                } else {
                    VideoAllActivity.start(fragment.mContext, item.classes, item.area, item.year, fragment.type_name)
                }
            }
            1 -> {
                val item = a as HomeDataBean.ListDTO
                val binder = b as TypeViewBinder
                // Next batch of six; after the last batch it starts again at the first.
                item.index = if (item.index * 6 >= item.list.size) 1 else item.index + 1
                binder.setVodList(item.list, item.index, c as TypeViewBinder.MyAdapter)
            }
            4 -> {
                val activity = a as ScoreTaskActivity
                (c as AlertDialog).dismiss()
                activity.showRewardVideoAd((b as Ref.ObjectRef<*>).element as String)
            }
            5 -> {
                val fragment = a as MyCommentFragment
                (c as AlertDialog).dismiss()
                fragment.mViewModel.del(b as String)
            }
        }
    }
}
