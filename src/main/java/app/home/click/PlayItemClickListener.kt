/*
 * Opens the player for a tapped list item. It reads the row at the clicked position from the
 * adapter captured at construction and passes that row's vod_id, as a string, to
 * PlayerActivityConfig.startBySearchResult. Kind only decides which adapter type the captured
 * reference is cast to.
 */
package app.home.click

import android.view.View
import cn.talroro.PlayerActivityConfig
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder
import cn.melnoto.main.page.main.home.viewbinder.TypeViewBinder2
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * adapterRef must be a TypeViewBinder.MyAdapter when kind is 0 and a
 * TypeViewBinder2.MyAdapter otherwise, or the cast throws ClassCastException.
 */
class PlayItemClickListener(
    val adapterRef: BaseQuickAdapter<*, *>,
    val kind: Int
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // The adapter argument from the callback is ignored and adapterRef is used, so adapterRef
        // has to be the adapter this listener is attached to.
        when (kind) {
            0 -> {
                // data[position] throws if position lies outside the adapter's current data.
                PlayerActivityConfig.startBySearchResult(
                    (adapterRef as TypeViewBinder.MyAdapter).data[position].vod_id.toString()
                )
            }
            else -> {
                PlayerActivityConfig.startBySearchResult(
                    (adapterRef as TypeViewBinder2.MyAdapter).data[position].vod_id.toString()
                )
            }
        }
    }
}
