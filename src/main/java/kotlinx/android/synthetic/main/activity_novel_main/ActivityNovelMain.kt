package kotlinx.android.synthetic.main.activity_novel_main

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// Views of layout activity_novel_main by id, as kotlin-android-extensions gave them.

val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)

val Fragment.recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)
