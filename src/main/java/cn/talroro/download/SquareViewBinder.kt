package cn.talroro.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.R
import com.drakeet.multitype.ItemViewBinder
import java.util.TreeSet

/**
 * Draws a [Square]: the episode name, "缓存中" while downloading, "已缓存" when done. [selected] holds
 * the episode indexes currently shown as downloading.
 */
class SquareViewBinder(private val selected: TreeSet<Int>) : ItemViewBinder<Square, SquareViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvState: TextView = itemView.findViewById(R.id.tv_state)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_download_square, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Square) {
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(item.listener)
        holder.itemView.isSelected = item.isSelected || item.finished
        holder.tvName.text = item.name
        if (item.isSelected) selected.add(item.urlIndex) else selected.remove(item.urlIndex)
        holder.tvState.text = when {
            item.finished -> "已缓存"
            item.isSelected -> "缓存中"
            else -> ""
        }
        holder.tvState.visibility = if (item.finished || item.isSelected) View.VISIBLE else View.GONE
    }
}
