/*
 * Shows a full-height list of playback speeds pinned to the right edge, and reports the tapped
 * row's index to the listener before closing. The initializer fills the labels, sets the layout
 * and replaces a negative starting index with 4. onCreate sizes the window and attaches the lazily
 * created adapter. That adapter highlights the row at speedIndex and reports row positions, not
 * speed values.
 */
package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SpeedListDialog(context: Context, var speedIndex: Int, val mListener: OnSourceChangedListener) : Dialog(context, R.style.PlayListDialogStyle) {
    var playList = ArrayList<String>()
    init {
        playList.add("3.0X")
        playList.add("2.0X")
        playList.add("1.5X")
        playList.add("1.25X")
        playList.add("1.0X")

        setContentView(R.layout.dialog_speed_list)
        // Index 4 is the last row, "1.0X", so a starting index of -1 highlights normal speed.
        if (speedIndex < 0) {
            speedIndex = 4
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

        window!!.attributes = params

        findViewById<RecyclerView>(R.id.rvSelectWorks).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSelectWorks).adapter = selectionAdapter
    }
    private val selectionAdapter: SelectionAdapter by lazy {
        val selectionAdapter = SelectionAdapter(playList)
        // The listener receives the row position, e.g. 0 for "3.0X", so the caller must map
        // positions back using the label order above.
        selectionAdapter.setOnItemClickListener { adapter, view, position ->
            mListener.onSpeedChange(position)
            dismiss()
        }
        selectionAdapter
    }
    inner class SelectionAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_speed_list, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val tvLayoutParams =
                helper.itemView.layoutParams
            // Every row is forced to 50dp wide, whatever width the item layout declares.
            tvLayoutParams.width = ConvertUtils.dp2px(50f)
            helper.itemView.layoutParams = tvLayoutParams

            // Only the row whose position equals speedIndex gets the main color. speedIndex is not
            // changed on a tap, because the dialog closes right after.
            helper.setTextColor(R.id.tv, ColorUtils.getColor(
                if (helper.layoutPosition == speedIndex) R.color.main
                else R.color.white
            ))
            helper.setText(R.id.tv, item)
        }
    }
}
