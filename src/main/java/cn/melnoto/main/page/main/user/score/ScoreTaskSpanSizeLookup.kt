package cn.melnoto.main.page.main.user.score

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the 4-column sign-in grid in ScoreTaskObserver: the seven days fill two rows, days
 * 1-6 one column each and day 7 (the big-reward day, item_sign_info2 shows iv1/view1 there) two.
 */
class ScoreTaskSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 6) 2 else 1
}
