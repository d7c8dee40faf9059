package cn.talroro.download

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid: [edge] px at the left and right screen edges, [spaceV] px below each row and
 * [halfGap] px on the inner sides of each cell (2 × halfGap between columns). Full-span rows such
 * as headers get no spacing. The gap below a cell is filled with [drawableRes].
 */
class DividerGridItemDecoration(
    context: Context,
    @DrawableRes drawableRes: Int,
    private val edge: Int,
    private val spaceV: Int,
    private val halfGap: Int
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, drawableRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        if (lookup.getSpanSize(position) >= spanCount) return
        val column = lookup.getSpanIndex(position, spanCount)
        outRect.left = if (column == 0) edge else halfGap
        outRect.right = if (column == spanCount - 1) edge else halfGap
        outRect.bottom = spaceV
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            drawable.setBounds(child.left, top, child.right, top + spaceV)
            drawable.draw(c)
        }
    }
}
