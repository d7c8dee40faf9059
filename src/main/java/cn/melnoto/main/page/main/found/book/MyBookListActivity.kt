/*
 * Shows the user's saved books, either novels or comics, in a three-column grid read from the book
 * DAO, and lets them open, select or delete entries. Loading runs on the IO dispatcher and hands
 * results back through a handler: the list is replaced first, then the adapter is refreshed. The
 * header action toggles edit mode, which shows the bottom bar and the per-item selection marks.
 * Deleting removes the selected books on a background thread and then reloads through the same
 * loading path.
 */
package cn.melnoto.main.page.main.found.book

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.collect.CollectViewModel
import cn.melnoto.main.page.main.found.book.book_dp.BookManager
import cn.melnoto.main.page.main.found.book.book_dp.dao.BookDao
import cn.melnoto.main.page.main.found.book.comics.ComicsInfoActivity
import cn.melnoto.main.page.main.found.book.novel.NovelInfoActivity
import cn.melnoto.main.page.search.searchmanager.Book

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyBookListActivity : BaseVmActivity<CollectViewModel>(){

    /**
     * Both flags are shared across instances and read by the nested adapter, which has no activity
     * reference, so initView resets them each time the screen opens.
     */
    companion object {
        var isAllSel = false

        //是否是编辑模式
        var isBJ = false

        /**
         * The flag passed here is read back in initView, which falls back to novels when it is
         * absent.
         */
        fun start(context: Context, isNovel:Boolean){
            val intent = Intent(context, MyBookListActivity::class.java)
            intent.putExtra("KEY_IS", isNovel)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter wraps this same list, so it must be changed and refreshed on the main thread.
     */
    val list = ArrayList<Book>()
    val adapter = MyAdapter(list)
    val bDao:BookDao = BookManager.db.bookDao()

    var isNovel = true

    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun getLayoutId(): Int {
        return R.layout.activity_my_book_list
    }

    override fun viewModelClass(): Class<CollectViewModel> {
        return CollectViewModel::class.java
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun observe() {
        super.observe()
    }

    override fun onActionClick() {
        // Entering edit mode needs at least one book, but leaving it is always allowed.
        if(!isBJ && list.size == 0){
            ToastUtil.show("暂无数据编辑")
            return
        }
        isBJ = !isBJ
        if (isBJ){
            setHeadRightText("取消")
            findViewById<LinearLayout>(R.id.ll_bj).visibility = View.VISIBLE
        }else{
            setHeadRightText("编辑")
            findViewById<LinearLayout>(R.id.ll_bj).visibility = View.GONE
        }
    }

    override fun initData() {
        // The post and the message go through the same handler, so the list is replaced before
        // notifyDataSetChanged runs and the adapter never sees a half-filled list.
        CoroutineScope(coroutineContext).launch {
            val books = bDao.get(isNovel)
            mHandler.post { list.clear(); list.addAll(books) }
            val message = Message()
            message.what = 1
            mHandler.sendMessage(message)
        }
    }


    /**
     * This Handler takes the looper of the thread that builds the activity, so both steps of
     * initData run there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        isNovel = intent.getBooleanExtra("KEY_IS",true)
        isBJ = false
        isAllSel = false
        setHeadBackgroundColor(R.drawable.bg_main_spread)
        setHeadTitleColor(R.color.white)
        setHeadTitle("我的书籍")
        setBackVisible(true)
        setHeadRightText("编辑")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.white)
        findViewById<TextView>(R.id.sel_all).text ="选择全部"
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(mContext,3)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setOnItemClickListener(ItemClickDispatcher(this, 0))

        // Every book is set to the opposite of the current flag before the flag flips. For
        // example, with isAllSel false, all books become selected and the label changes to
        // cancel-all.
        findViewById<TextView>(R.id.sel_all).setOnClickListener {
            for (book in list){
                book.isSelected = !isAllSel
            }
            isAllSel  =!isAllSel
            findViewById<TextView>(R.id.sel_all).text = if (isAllSel) "取消全选" else "选择全部"
            adapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.del).setOnClickListener {
            delList()
        }

    }

    /** A book tap (ItemClickDispatcher case 0): select it in edit mode, else open it. */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (isBJ) {
            list[position].isSelected = !list[position].isSelected
            adapter.notifyItemChanged(position)
            // This keeps the select-all flag and label in step after a single item is toggled.
            inAllSel()
        } else if (isNovel) {
            NovelInfoActivity.start(mContext!!, list[position])
        } else {
            ComicsInfoActivity.start(mContext!!, list[position])
        }
    }

    fun delList() {
        // Selection is captured on the calling thread before the worker starts, so later taps do
        // not change what gets deleted.
        val selected = list.filter { it.isSelected }
        Thread {
            for (book in selected){
                bDao.delete(book)
            }
            // This reloads from the DAO only after every delete has finished.
            initData()
        }.start()
    }

    /**
     * This sets isAllSel only when no book is unselected, so an empty list counts as all selected
     * and shows the cancel-all label.
     */
    fun inAllSel() {
        isAllSel = true
        for (book in list){
            if (!book.isSelected){
                isAllSel = false
            }
        }
        if (isAllSel){
            findViewById<TextView>(R.id.sel_all).text = "取消全选"
        }else{
            findViewById<TextView>(R.id.sel_all).text ="选择全部"
        }
    }

    class MyAdapter( list: ArrayList<Book>):BaseQuickAdapter<Book,BaseViewHolder>(R.layout.item_my_book,list) {
        override fun convert(helper: BaseViewHolder, item: Book) {
            Glide.with(helper.itemView)
                .load(item.imgUrl)
                .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)))
                .into(helper.getView<ImageView>(R.id.image))

            // This is the same view whose visibility is set below. Its selected state drives the
            // checked look.
            val cb_sel:View = helper.getView(R.id.iv_sel)
            helper.setText(R.id.tv_name,item.name)
            if (!TextUtils.isEmpty(item.type)) {
                // Only the text before the first "(" is shown, so "玄幻(连载)" displays as "玄幻".
                helper.setText(R.id.tv_type, item.type!!.substring(0, item.type!!.indexOf("(")))
            }
            helper.getView<View>(R.id.iv_sel).visibility = if (isBJ) View.VISIBLE else View.GONE
            cb_sel.isSelected = item.isSelected
        }

    }

}
