/*
 * Routes a click on a category entry of a TypeViewBinder2 row. Items with type_id "20" post their
 * to_type_id on the "changeTab" LiveEventBus channel. All other items open VideoAllActivity
 * filtered by the item's classes, area and year. The binder's type_name supplies the type, except
 * that the two drama names below are replaced by the TV-series type. Both values of kind run the
 * same routing.
 */
package app.home.click

import android.view.View
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder2
import cn.melnoto.main.page.videos.VideoAllActivity
import com.welvovel.base.bean.HomeDataBean
import com.jeremyliao.liveeventbus.LiveEventBus

class TypeItem2ClickListener(
    val item: HomeDataBean.ListDTO,
    val binder: TypeViewBinder2,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // With the literal on the left, a null type_id does not throw and falls through to
                // the list branch.
                if ("20" == item.type_id) {
                    // No activity is started here; what happens next is up to the subscribers of
                    // the "changeTab" channel.
                    LiveEventBus.get<String>("changeTab").post(item.to_type_id)
                } else {
                    // US and Korean dramas open the TV series list
                    if (("美剧" == binder.type_name || "韩剧" == binder.type_name)) {
                        VideoAllActivity.start(
                            binder.context,
                            item.classes,
                            item.area,
                            item.year,
                            "电视剧"
                        )
                    } else {
                        // Any other type_name passes through unchanged, so a binder named "电影"
                        // opens the list with that type.
                        VideoAllActivity.start(
                            binder.context,
                            item.classes,
                            item.area,
                            item.year,
                            binder.type_name
                        )
                    }
                }
            }
            else -> {
                // This repeats the kind 0 routing, drama substitution included.
                if ("20" == item.type_id) {
                    LiveEventBus.get<String>("changeTab").post(item.to_type_id)
                } else {
                    if (("美剧" == binder.type_name || "韩剧" == binder.type_name)) {
                        VideoAllActivity.start(
                            binder.context,
                            item.classes,
                            item.area,
                            item.year,
                            "电视剧"
                        )
                    } else {
                        VideoAllActivity.start(
                            binder.context,
                            item.classes,
                            item.area,
                            item.year,
                            binder.type_name
                        )
                    }
                }
            }
        }
    }
}
