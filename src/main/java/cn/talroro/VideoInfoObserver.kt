package cn.talroro

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer

/**
 * Type 0 mirrors the danmaku switch on iv_av_danmaku, 1 shows the tabs once a video is loaded,
 * any other type shows or hides the loading image.
 */
class VideoInfoObserver(private val fragment: VideoInfoFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val view = fragment.view ?: return
        when (type) {
            0 -> view.findViewById<ImageView>(R.id.iv_av_danmaku).isSelected = value == true
            1 -> view.findViewById<View>(R.id.viewpager).visibility = View.VISIBLE
            else -> view.findViewById<ImageView>(R.id.img_loading).visibility =
                if (value == true) View.VISIBLE else View.GONE
        }
    }
}
