// Stand-in for kotlinx.android.synthetic (layout activity_main): the ids MainActivity uses.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.melnoto.main.R

val Activity.ll_1: LinearLayout get() = findViewById(R.id.ll_1)
val Activity.ll_3: LinearLayout get() = findViewById(R.id.ll_3)
val Activity.ll_4: LinearLayout get() = findViewById(R.id.ll_4)
val Activity.ll_5: LinearLayout get() = findViewById(R.id.ll_5)
val Activity.iv1: ImageView get() = findViewById(R.id.iv1)
val Activity.iv3: ImageView get() = findViewById(R.id.iv3)
val Activity.iv4: ImageView get() = findViewById(R.id.iv4)
val Activity.iv5: ImageView get() = findViewById(R.id.iv5)
val Activity.tv1: TextView get() = findViewById(R.id.tv1)
val Activity.tv3: TextView get() = findViewById(R.id.tv3)
val Activity.tv4: TextView get() = findViewById(R.id.tv4)
val Activity.tv5: TextView get() = findViewById(R.id.tv5)
val Activity.iv_sel1: ImageView get() = findViewById(R.id.iv_sel1)
val Activity.iv_sel3: ImageView get() = findViewById(R.id.iv_sel3)
val Activity.iv_sel4: ImageView get() = findViewById(R.id.iv_sel4)
val Activity.iv_sel5: ImageView get() = findViewById(R.id.iv_sel5)
