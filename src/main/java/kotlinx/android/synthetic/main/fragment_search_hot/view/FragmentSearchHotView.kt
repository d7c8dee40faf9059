package kotlinx.android.synthetic.main.fragment_search_hot.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

// Views of layout fragment_search_hot by id, as kotlin-android-extensions gave them.

val View.rv_history: RecyclerView get() = findViewById(R.id.rv_history)
