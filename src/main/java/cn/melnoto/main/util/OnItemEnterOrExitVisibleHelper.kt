package cn.melnoto.main.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a list while it scrolls and reports which item positions came into view and which left
 * it. Needs a LinearLayoutManager (GridLayoutManager is one).
 */
class OnItemEnterOrExitVisibleHelper {

    interface OnScrollStatusListener {
        /** Positions that entered and left the visible range in one scroll step. */
        fun onVisibleItemChanged(enterRange: MutableList<Int>?, leaveRange: MutableList<Int>?)

        /** A position became (partly) visible. */
        fun onAppear(position: Int)

        /** A position became completely visible. */
        fun onSlickyAppear(position: Int)

        /** A completely visible position stayed in view when scrolling stopped. */
        fun onStayAppearInBounds(position: Int)

        /** A (partly) visible position stayed in view when scrolling stopped. */
        fun onStayInBounds(position: Int)

        /** A position left the visible range. */
        fun onDisappear(position: Int)

        fun onAppearPosition(list: MutableList<Int>?)

        fun onDisappearPosition(list: MutableList<Int>?)
    }

    private var listener: OnScrollStatusListener? = null
    private var visible: Set<Int> = emptySet()
    private var complete: Set<Int> = emptySet()

    fun setOnScrollStatusListener(listener: OnScrollStatusListener) {
        this.listener = listener
    }

    fun setRecyclerScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                update(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val l = listener ?: return
                complete.forEach { l.onStayAppearInBounds(it) }
                visible.forEach { l.onStayInBounds(it) }
            }
        })
    }

    private fun update(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val l = listener ?: return
        val nowVisible = range(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
        val nowComplete = range(
            manager.findFirstCompletelyVisibleItemPosition(),
            manager.findLastCompletelyVisibleItemPosition()
        )
        val enter = (nowVisible - visible).sorted().toMutableList()
        val leave = (visible - nowVisible).sorted().toMutableList()
        (nowComplete - complete).sorted().forEach { l.onSlickyAppear(it) }
        visible = nowVisible
        complete = nowComplete
        if (enter.isEmpty() && leave.isEmpty()) return
        l.onVisibleItemChanged(enter, leave)
        enter.forEach { l.onAppear(it) }
        leave.forEach { l.onDisappear(it) }
        if (enter.isNotEmpty()) l.onAppearPosition(enter)
        if (leave.isNotEmpty()) l.onDisappearPosition(leave)
    }

    private fun range(first: Int, last: Int): Set<Int> =
        if (first == RecyclerView.NO_POSITION || last < first) emptySet() else (first..last).toSet()
}
