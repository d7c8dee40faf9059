/*
 * Sets the check type of a feedback screen from the text of the radio button that was just
 * checked. Kind 0 targets FeedbackActivity and any other kind targets FeedbackVideoActivity, so
 * the activity passed in must match its kind or the cast throws.
 */
package cn.melnoto.main.page.feedback

import android.widget.RadioButton
import android.widget.RadioGroup

import com.welvovel.base.ui.BaseVmActivity

/**
 * Maps the label of the checked radio button to the feedback type;
 * any other label leaves the current type unchanged.
 */
class ReasonRadioListener(val activity: BaseVmActivity<*>, val kind: Int) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, i: Int) {
        when (kind) {
            0 -> {
                val b = (activity as FeedbackActivity)
                // The checked id i is looked up in the activity's own views. The four known labels
                // map, in order, to types 0 to 3.
                val c = b.findViewById<RadioButton>(i)
                when (c.text.toString()) {
                    "内容报错" -> b.checkType = 0
                    "资源找片" -> b.checkType = 1
                    "功能建议" -> b.checkType = 2
                    "其他" -> b.checkType = 3
                }
            }
            else -> {
                val b = (activity as FeedbackVideoActivity)
                val c = b.findViewById<RadioButton>(i)
                when (c.text.toString()) {
                    "内容报错" -> b.checkType = 0
                    "资源找片" -> b.checkType = 1
                    "功能建议" -> b.checkType = 2
                    "其他" -> b.checkType = 3
                }
            }
        }
    }
}
