package cn.talroro

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.VodBean

/**
 * Portrait source list at the bottom of the screen; a tap reports the source and closes.
 */
class PlaySourceDialogPortrait(
    context: Context,
    private val index: Int,
    private val list: List<VodBean.PlayFromBean>,
    private val listener: OnSourceChangedListener
) : Dialog(context, R.style.DefaultDialogStyle) {

    init {
        setContentView(R.layout.dialog_speed_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params

        val adapter = object : BaseQuickAdapter<VodBean.PlayFromBean, BaseViewHolder>(R.layout.item_selection, list) {
            override fun convert(helper: BaseViewHolder, item: VodBean.PlayFromBean) {
                helper.setText(R.id.tv, item.player_info.show ?: item.from)
                helper.getView<TextView>(R.id.tv).isSelected = helper.layoutPosition == index
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (position != index) listener.onChanged(position)
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rvSelectWorks).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSelectWorks).adapter = adapter
    }
}
