/*
 * Shows a VideoAllTypeBean as a horizontal strip of type labels and highlights the label equal to
 * item.type. Each bind makes a new MyAdapter over typeList. The adapter, the item and this binder
 * go to BookItemClickListener with the code 1, so the binder's onListener can be reached from
 * there.
 */
package cn.melnoto.main.page.videos.viewbinder

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.BookItemClickListener

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.VideoAllTypeBean

class VideoAllTypeViewBinder(val context: Context, val onListener: OnListener) : ItemViewBinder<VideoAllTypeBean, VideoAllTypeViewBinder.ViewHolder>() {

    /**
     * A horizontal, non-reversed LinearLayoutManager is set on each bind, so the strip scrolls
     * sideways from the start.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: VideoAllTypeBean) {
        holder.recyclerZzz.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        // The selected type is passed in as aaType. The adapter only compares against it and never
        // changes it.
        val adapter = MyAdapter(item.typeList,item.type)
        holder.recyclerZzz.adapter = adapter
        // The binder passes itself, so the OnListener it holds stays reachable.
        adapter.setOnItemClickListener(BookItemClickListener(adapter, item, this, 1))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.binder_video_all_list, parent, false)
        return ViewHolder(root)
    }


    /**
     * A callback taking a numeric id and a title. It is supplied through the constructor and kept
     * as onListener.
     */
    interface OnListener {
       fun onClick(id:Int,title: String)
    }




    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerZzz: RecyclerView

        init {
            recyclerZzz = itemView.findViewById(R.id.recycler)
        }
    }

    /**
     * A label is highlighted when its text equals aaType. For typeList ["A","B"] with aaType "B",
     * "B" gets shape_video_type and the main colour, while "A" gets main_background and
     * text_color.
     */
    class MyAdapter(list: List<String>, var aaType: String) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vod_all_type, list) {
        override fun convert(holder: BaseViewHolder, s: String?) {
            holder.setText(R.id.text,s)
            // A null label never equals the non-null aaType, so it takes the plain branch.
            if (aaType==s){
                holder.setBackgroundRes(R.id.rl,R.drawable.shape_video_type)
                holder.setTextColor(R.id.text,ColorUtils.getColor(R.color.main)  )
            }else{
                // Both branches set the background and the colour because views are recycled. A
                // label that was highlighted before must be reset.
                holder.setBackgroundRes(R.id.rl,R.color.main_background)
                // Context.getColor(int) exists only from API 23. On older versions, the text
                // colour is read through ColorUtils instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.setTextColor(R.id.text, mContext.getColor(R.color.text_color))
                } else {
                    holder.setTextColor(R.id.text, ColorUtils.getColor(R.color.text_color))
                }
            }

        }
    }
}
