package kotlinx.android.synthetic.main.activity_live_player

import android.app.Activity
import cn.talroro.R
import cn.talroro.normal.AvVideoView

// Views of layout activity_live_player by id, as kotlin-android-extensions gave them.

val Activity.av_videoview: AvVideoView get() = findViewById(R.id.av_videoview)
