package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.VodBean

/**
 * Fullscreen episode panel on the right edge; urlIndex marks the playing episode.
 */
class PlayListDialog(
    context: Context,
    var urlIndex: Int,
    val list: List<VodBean.UrlBean>,
    val mListener: OnSourceChangedListener
) : Dialog(context, R.style.PlayListDialogStyle) {

    init {
        setContentView(R.layout.dialog_speed_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placeAtRightEdge()

        val selectionAdapter = SelectionAdapter(list)
        selectionAdapter.setOnItemClickListener(DelegatingCallback(this, selectionAdapter, 0))
        findViewById<RecyclerView>(R.id.rvSelectWorks).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rvSelectWorks).adapter = selectionAdapter
    }

    inner class SelectionAdapter(data: List<VodBean.UrlBean>) :
        BaseQuickAdapter<VodBean.UrlBean, BaseViewHolder>(R.layout.item_selection, data) {
        override fun convert(helper: BaseViewHolder, item: VodBean.UrlBean) {
            helper.setText(R.id.tv, item.name)
            helper.getView<TextView>(R.id.tv).isSelected = helper.layoutPosition == urlIndex
        }
    }
}

/** Full height along the right edge, as SpeedListDialog lays itself out. */
fun Dialog.placeAtRightEdge() {
    val params: WindowManager.LayoutParams = window!!.attributes
    params.width = WindowManager.LayoutParams.WRAP_CONTENT
    params.height = WindowManager.LayoutParams.MATCH_PARENT
    params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
    window!!.attributes = params
}
