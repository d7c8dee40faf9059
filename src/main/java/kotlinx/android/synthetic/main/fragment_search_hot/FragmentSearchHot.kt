package kotlinx.android.synthetic.main.fragment_search_hot

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

// Views of layout fragment_search_hot by id, as kotlin-android-extensions gave them.

val Fragment.rv_history: RecyclerView get() = requireView().findViewById(R.id.rv_history)

val Fragment.rv_hot: RecyclerView get() = requireView().findViewById(R.id.rv_hot)

val Fragment.iv_seek_clear_history: ImageView get() = requireView().findViewById(R.id.iv_seek_clear_history)
