/*
 * Updates the special-detail screen from two LiveData streams, chosen by kind. Kind 0 adds the
 * topic's videos to the activity list and saves topic_id as collageId for later collect requests.
 * Any other kind receives a collect status and redraws the collect icon and count.
 */
package app.videos.listener

import android.graphics.drawable.Drawable
import androidx.lifecycle.Observer
import cn.melnoto.main.R
import cn.melnoto.main.page.videos.zp.SpecialDetailActivity
import com.welvovel.base.bean.SpecialDetailBean

class SpecialDetailObserver(
    val activity: SpecialDetailActivity,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                it as SpecialDetailBean?
                if (it != null) {
                    // Both !! checks throw if the bean has no info or no vod_list. Videos are
                    // appended to earlier ones, not swapped in.
                    activity.dataList.addAll(it.info!!.vod_list!!)
                    activity.adapter.notifyDataSetChanged()
                    activity.collageId = it.info!!.topic_id.toString()
                }
            }
            else -> {
                it as Int?
                // Status 0 means not collected
                val drawable: Drawable = activity.resources.getDrawable(
                    if (it != null && it == 0) R.mipmap.ic_has_uncollage else R.mipmap.ic_has_collage
                )
                activity.ivCollage.setImageDrawable(drawable)
                // The count comes from the view model's mFavStatusNum, not from the emitted value,
                // so the text shows whatever that field holds when the status arrives.
                activity.collageNum.setText(activity.mViewModel.mFavStatusNum.toString() + "人已收藏")
            }
        }
    }
}
