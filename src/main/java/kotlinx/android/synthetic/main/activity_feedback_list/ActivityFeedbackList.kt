package kotlinx.android.synthetic.main.activity_feedback_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// Views of layout activity_feedback_list by id, as kotlin-android-extensions gave them.

val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)

val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
