package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.welvovel.base.view.wiget.GestureForbidViewPager

// Views of layout activity_search by id, as kotlin-android-extensions gave them.

val Activity.viewpager: GestureForbidViewPager get() = findViewById(R.id.viewpager)

val Activity.rcy_search: RecyclerView get() = findViewById(R.id.rcy_search)

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)

val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)

val Activity.remove_context: ImageView get() = findViewById(R.id.remove_context)

val Activity.et_content: EditText get() = findViewById(R.id.et_content)
