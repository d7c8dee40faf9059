package kotlinx.android.synthetic.main.activity_read_novel

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// Views of layout activity_read_novel by id, as kotlin-android-extensions gave them.

val Activity.dl_read_activity: DrawerLayout get() = findViewById(R.id.dl_read_activity)

val Activity.srl_content: SmartRefreshLayout get() = findViewById(R.id.srl_content)

val Activity.rv_content: RecyclerView get() = findViewById(R.id.rv_content)

val Activity.lv_chapter_list: RecyclerView get() = findViewById(R.id.lv_chapter_list)

val Activity.ll_chapter_list_view: View get() = findViewById(R.id.ll_chapter_list_view)

val Activity.tv_book_list: TextView get() = findViewById(R.id.tv_book_list)

val Activity.tv_chapter_sort: TextView get() = findViewById(R.id.tv_chapter_sort)

val Activity.rl_setting1: View get() = findViewById(R.id.rl_setting1)

val Activity.ll_bottom_view2: View get() = findViewById(R.id.ll_bottom_view2)

val Activity.ll_title_back: View get() = findViewById(R.id.ll_title_back)

val Activity.sb_read_chapter_progress: SeekBar get() = findViewById(R.id.sb_read_chapter_progress)

val Activity.tv_last_chapter: TextView get() = findViewById(R.id.tv_last_chapter)

val Activity.tv_next_chapter: TextView get() = findViewById(R.id.tv_next_chapter)

val Activity.ll_chapter_list: View get() = findViewById(R.id.ll_chapter_list)

val Activity.ll_night_and_day: View get() = findViewById(R.id.ll_night_and_day)

val Activity.iv_night_and_day: ImageView get() = findViewById(R.id.iv_night_and_day)

val Activity.tv_night_and_day: TextView get() = findViewById(R.id.tv_night_and_day)

val Activity.ll_setting: View get() = findViewById(R.id.ll_setting)

val Activity.sb_brightness_progress: SeekBar get() = findViewById(R.id.sb_brightness_progress)

val Activity.tv_system_brightness: TextView get() = findViewById(R.id.tv_system_brightness)

val Activity.tv_text_size: TextView get() = findViewById(R.id.tv_text_size)

val Activity.tv_reduce_text_size: TextView get() = findViewById(R.id.tv_reduce_text_size)

val Activity.tv_increase_text_size: TextView get() = findViewById(R.id.tv_increase_text_size)

val Activity.iv_common_style: ImageView get() = findViewById(R.id.iv_common_style)

val Activity.iv_leather_style: ImageView get() = findViewById(R.id.iv_leather_style)

val Activity.iv_protect_eye_style: ImageView get() = findViewById(R.id.iv_protect_eye_style)

val Activity.iv_breen_style: ImageView get() = findViewById(R.id.iv_breen_style)

val Activity.iv_blue_deep_style: ImageView get() = findViewById(R.id.iv_blue_deep_style)

val Activity.tv_auto_scroll: TextView get() = findViewById(R.id.tv_auto_scroll)

val Activity.sb_auto_scroll_progress: SeekBar get() = findViewById(R.id.sb_auto_scroll_progress)
