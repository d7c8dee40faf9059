/*
 * Routes a click on a category entry of a TypeViewBinder row. Type_id "20" posts to_type_id on the
 * "changeTab" bus channel. Any other type opens VideoAllActivity filtered by the item's classes,
 * area and year, with the binder's type_name as the type. Unlike TypeItem2ClickListener, type_name
 * is never substituted, and both kind values behave alike.
 */
package app.home.click

import android.view.View
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder
import cn.melnoto.main.page.videos.VideoAllActivity
import com.welvovel.base.bean.HomeDataBean
import com.jeremyliao.liveeventbus.LiveEventBus

class TypeItemClickListener(
    val item: HomeDataBean.ListDTO,
    val binder: TypeViewBinder,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Type "20" switches to another tab instead of opening the list
                if ("20" == item.type_id) {
                    LiveEventBus.get<String>("changeTab").post(item.to_type_id)
                } else {
                    // type_name is forwarded as is, so its exact text decides the type filter of
                    // the list.
                    VideoAllActivity.start(
                        binder.context, item.classes, item.area, item.year, binder.type_name
                    )
                }
            }
            else -> {
                if ("20" == item.type_id) {
                    LiveEventBus.get<String>("changeTab").post(item.to_type_id)
                } else {
                    VideoAllActivity.start(
                        binder.context, item.classes, item.area, item.year, binder.type_name
                    )
                }
            }
        }
    }
}
