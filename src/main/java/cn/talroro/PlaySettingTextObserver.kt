/*
 * Writes each observed value as text into the fragment's view. Mode 0 fills tv_pt and any other
 * mode fills tv_pw. A null value shows as "null", and a value that is not an Int throws.
 */
package cn.talroro

import android.widget.TextView
import androidx.lifecycle.Observer

class PlaySettingTextObserver(
    private val fragment: PlaySettingFragment,
    private val mode: Int
) : Observer<Any?> {
    override fun onChanged(v: Any?) {
        when (mode) {
            0 -> fragment.view!!
                .findViewById<TextView>(R.id.tv_pt).text = (v as Int?).toString()
            else -> fragment.view!!
                .findViewById<TextView>(R.id.tv_pw).text = (v as Int?).toString()
        }
    }
}
