package cn.melnoto.main.page.main.found.book.viewbinder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener
import cn.melnoto.main.page.main.MainViewModel
import cn.melnoto.main.page.main.found.book.BookTypeListActivity
import cn.melnoto.main.page.search.SearchActivity
import com.drakeet.multitype.ItemViewBinder
import com.welvovel.base.bean.NovelMianBean

/**
 * One category row of the novel or comic home page: a title with "more" (the category's full
 * list) over its books; a row with a description shows the title, the description and a
 * horizontal list instead of the grid. Tapping a book searches it in the page's search type.
 */
class TypeViewBinder(val context: Context, val searchType: Int, val viewModel: MainViewModel) :
    ItemViewBinder<NovelMianBean.ListBean, TypeViewBinder.ViewHolder>() {

    companion object {
        /** "More" opens the category list in the home page's colours. */
        @JvmStatic
        fun onItemClick(binder: TypeViewBinder, item: NovelMianBean.ListBean, view: View) =
            BookTypeListActivity.start(binder.context, binder.searchType, item.cid, R.drawable.bg_main_spread, R.color.white, R.color.white)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.binder_book_type, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: NovelMianBean.ListBean) {
        val view = holder.itemView
        val withDesc = !TextUtils.isEmpty(item.desc)
        view.findViewById<View>(R.id.rl_more).visibility = if (withDesc) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.recycler_zzz).visibility = if (withDesc) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.ll_more2).visibility = if (withDesc) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.recycler_zzz2).visibility = if (withDesc) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.type_title).text = item.title
        view.findViewById<TextView>(R.id.type_title2).text = item.title
        view.findViewById<TextView>(R.id.tv_book_type_msg2).text = item.desc
        view.findViewById<View>(R.id.ll_more).setOnClickListener(DispatchClickListener(this, item, 5))
        view.findViewById<View>(R.id.tv_more).setOnClickListener(DispatchClickListener(this, item, 5))

        val adapter = BookTypeListActivity.MyAdapter(item.list ?: listOf())
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.name?.let { SearchActivity.start(context, searchType, it) }
        }
        val list = view.findViewById<RecyclerView>(if (withDesc) R.id.recycler_zzz2 else R.id.recycler_zzz)
        list.layoutManager = if (withDesc) LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        else GridLayoutManager(context, 4)
        list.adapter = adapter
    }
}
