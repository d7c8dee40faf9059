package cn.talroro.download

import android.view.View

/**
 * One episode square of the download picker: [isSelected] while it is downloading, [finished] once
 * it is downloaded. A tap reaches [listener] with the square as the view's tag.
 */
class Square(val name: String, val urlIndex: Int, val listener: View.OnClickListener) {
    var finished = false
    var isSelected = false
}
