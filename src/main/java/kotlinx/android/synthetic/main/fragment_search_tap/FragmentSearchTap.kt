package kotlinx.android.synthetic.main.fragment_search_tap

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

// Views of layout fragment_search_tap by id, as kotlin-android-extensions gave them.

val Fragment.listview: RecyclerView get() = requireView().findViewById(R.id.listview)
