package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

// Views of layout activity_feedback by id, as kotlin-android-extensions gave them.

val Activity.et_content: EditText get() = findViewById(R.id.et_content)

val Activity.radio_group: RadioGroup get() = findViewById(R.id.radio_group)

val Activity.tv_radio_group_title: TextView get() = findViewById(R.id.tv_radio_group_title)

val Activity.tv_download_url: TextView get() = findViewById(R.id.tv_download_url)

val Activity.tv_submit: TextView get() = findViewById(R.id.tv_submit)

val Activity.rvFeedbackReasonList: RecyclerView get() = findViewById(R.id.rvFeedbackReasonList)
