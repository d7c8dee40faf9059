/*
 * Watches a value for the discussion detail fragment. Type 0 reloads through the fragment's view
 * model on any change; other types write the value into the tv_count reply label.
 */
package cn.talroro

import android.widget.TextView
import androidx.lifecycle.Observer

class VideoDiscussObserver(private val fragment: VideoDiscussDetailFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                fragment.viewModel.refresh()
            }

            else -> {
                fragment.view!!.findViewById<TextView>(R.id.tv_count).text = "回复($t)"
            }
        }
    }
}
