package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.VodBean

/**
 * Fullscreen source panel on the right edge; playSourceIndex marks the current source.
 */
class PlaySourceDialogLandSpace(
    context: Context,
    var playSourceIndex: Int,
    val list: List<VodBean.PlayFromBean>,
    val mListener: OnSourceChangedListener
) : Dialog(context, R.style.PlayListDialogStyle) {

    init {
        setContentView(R.layout.dialog_speed_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placeAtRightEdge()

        val selectionAdapter = SelectionAdapter(list)
        selectionAdapter.setOnItemClickListener(DelegatingCallback(this, selectionAdapter, 2))
        findViewById<RecyclerView>(R.id.rvSelectWorks).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSelectWorks).adapter = selectionAdapter
    }

    inner class SelectionAdapter(data: List<VodBean.PlayFromBean>) :
        BaseQuickAdapter<VodBean.PlayFromBean, BaseViewHolder>(R.layout.item_selection, data) {
        override fun convert(helper: BaseViewHolder, item: VodBean.PlayFromBean) {
            helper.setText(R.id.tv, item.player_info.show ?: item.from)
            helper.getView<TextView>(R.id.tv).isSelected = helper.layoutPosition == playSourceIndex
        }
    }
}
