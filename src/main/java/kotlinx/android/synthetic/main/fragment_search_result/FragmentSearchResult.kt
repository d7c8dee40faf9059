package kotlinx.android.synthetic.main.fragment_search_result

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

// Views of layout fragment_search_result by id, as kotlin-android-extensions gave them.

val Fragment.rv_result: RecyclerView get() = requireView().findViewById(R.id.rv_result)
