package cn.melnoto.main.page.main.found.book.novel

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** Vertical layout of the novel reader's text (made before the activity has a context). */
class MyLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
