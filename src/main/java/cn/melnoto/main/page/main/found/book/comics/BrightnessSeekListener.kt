package cn.melnoto.main.page.main.found.book.comics

import android.widget.SeekBar
import android.widget.TextView
import cn.melnoto.main.R
import com.welvovel.base.util.putSpValue

/**
 * Brightness bar of the comic reader: a drag stores the level (0..255) as mh_setting_ld, leaves
 * the system brightness and applies the level.
 */
class BrightnessSeekListener(val activity: ReadComicsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        putSpValue(activity, "mh_setting_ld", progress)
        activity.mh_setting_is_xtld = 1
        putSpValue(activity, "mh_setting_is_xtld", 1)
        activity.findViewById<TextView>(R.id.tv_system_brightness).isSelected = false
        activity.setCurrentScreenBrightness(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
