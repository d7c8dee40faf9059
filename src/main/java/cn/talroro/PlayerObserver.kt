/*
 * Updates one of several fragments when a value arrives, with kind choosing both the fragment type
 * to cast to and the action. Kind 1 fills a SummaryFragment's text views from a VodBean. Kind 0
 * stores a VodBean's id, name and picture on a DownloadSelectFragment and builds its grid once.
 * Kind 2 or any other number asks a discussion fragment's view model to refresh and ignores the
 * value.
 */
package cn.talroro

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.bean.VodBean
import com.welvovel.base.ui.AbsFragment

class PlayerObserver(val target:AbsFragment, val kind:Int):Observer<Any?> {
    override fun onChanged(p0: Any?) {
        when (kind) {
            1 -> {
                target as SummaryFragment
                val bean = p0 as VodBean

                target.requireView().findViewById<TextView>(R.id.tv_title).text = bean.vod_name
                target.requireView().findViewById<TextView>(R.id.tv_time).text = "上映时间：" + bean.vod_year
                // bean.type must not be null, or this line throws; the area follows a " | "
                // separator.
                target.requireView().findViewById<TextView>(R.id.tv_year).text = "类型： " + bean.type!!.type_name + " | " + bean.vod_area
                target.requireView().findViewById<TextView>(R.id.tv_update)
                    .text = bean.vod_remarks
                target.requireView().findViewById<TextView>(R.id.tv_source).text =
                    "上传来源：" + (target.mViewModel.mPlayFrom.player_info!!.tip)
                target.requireView().findViewById<TextView>(R.id.tv_actors).text =
                    "演员：" + bean.vod_actor
                target.requireView().findViewById<TextView>(R.id.tv_summary).text = bean.vod_content
            }
            0-> {
                target as DownloadSelectFragment
                val bean: VodBean = p0 as VodBean

                target.vodId = bean.vod_id
                target.vodName = bean.vod_name
                target.vodPic = bean.vod_pic
                // Grid setup runs only while no layout manager is attached, so later beans only
                // replace the stored id, name and picture.
                if (target.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist).layoutManager == null) {
                    // A type_id of 3 gives 3 columns and any other type gives 5.
                    target.spanCount = if (bean.type_id == 3) 3 else 5
                    target.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist).layoutManager =
                        GridLayoutManager(target.mContext, target.spanCount, RecyclerView.VERTICAL, false)
                    target.requireView().findViewById<RecyclerView>(R.id.rv_downloadlist).adapter = target.adapter
                }
            }
            2 -> {
                target as VideoDiscussDetailFragment2
                target.viewModel.refresh()
            }
            else->{
                target as VideoDiscussFragment
                target.viewModel.refresh()
            }
        }
    }
}
