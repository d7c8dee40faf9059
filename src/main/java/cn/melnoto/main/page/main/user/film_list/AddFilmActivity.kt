/*
 * Builds and publishes a film list from a title, an intro, comma-joined tags shown as chips in a
 * FlowLayout, and an ordered set of picked films that can be reordered by long-press drag. Films
 * are picked in a bottom dialog with three lists chosen by isShowList: a paged recent list (mode
 * 0), suggestions while text is typed (mode 1) and paged search results after the keyboard search
 * action (mode 2). getData sends each mode to a view-model call, and the observers registered in
 * observe() bring the results back. The picked films live in the companion's list, and each change
 * to it is followed by isSel, which colours the publish text by whether all fields are filled.
 * onActionClick checks the same fields and calls addLists only when none is missing.
 */
package cn.melnoto.main.page.main.user.film_list

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.collect.TaggedLiveDataObserver
import cn.melnoto.main.page.search.adapter.PopupWindowCommonAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.view.FlowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Collections

/**
 * The layout and light mode are constructor parameters with defaults, and getLayoutId and
 * getLightMode return them unchanged.
 */
class AddFilmActivity(

    private val layoutId: Int = R.layout.activity_add_film,

    private val lightMode: Boolean = true
) : BaseVmActivity<AddFilmViewModel>() {
    override fun getLayoutId() = layoutId
    override fun getLightMode() = lightMode
    val searchInput: EditText? get() = et_search
    /**
     * Returns arr itself, so edits made through tags change the string that isSel and
     * onActionClick join.
     */
    val tags: MutableList<String> get() = arr
    // Names the AddFilm listeners and observer use for the members below.
    val searchEdit: EditText? get() = et_search
    /**
     * Writing type writes isShowList, so it switches which request getData makes.
     */
    var type: Int get() = isShowList; set(value) { isShowList = value }
    val listType: Int get() = pg
    var searchType: Int get() = pg2; set(value) { pg2 = value }
    val emptyLayout1: View? get() = recyclerLog
    val emptyText: View? get() = tv_ts
    val emptyLayout2: View? get() = recycler2
    val emptyLayout3: View? get() = recycler3
    val listAdapter get() = mAdapter
    val searchAdapter get() = mAdapter2
    val suggestionAdapter get() = searchadapther
    val suggestions get() = newList
    val searchResultAdapter get() = myAdapter

    // 0: recent list, 1: search suggestions, 2: search results
    var isShowList: Int = 0

    /**
     * The film-picker dialog is built once in initDialog and reopened by the ll_sel_video row and
     * by showDialog.
     */
    var dialog: AlertDialog? = null

    /**
     * The three lists show modes 0, 1 and 2. The search listeners make exactly one of them
     * visible, and tv_ts is shown only with mode 0.
     */
    var recyclerLog: RecyclerView? = null
    var recycler2: RecyclerView? = null
    var recycler3: RecyclerView? = null

    var refreshLayout: SmartRefreshLayout? = null
    /**
     * This field and the other dialog views stay null until initDialog looks them up.
     */
    var et_search: EditText? = null
    var tv_ts: TextView? = null

    var mAdapter: BaseQuickAdapter<AddFIlmBean, BaseViewHolder>? = null
    var searchadapther: PopupWindowCommonAdapter? = null
    var mAdapter2: BaseQuickAdapter<AddFIlmBean, BaseViewHolder>? = null
    /**
     * Shows the picked films; its data is replaced whenever selBeanList emits.
     */
    val myAdapter = MyAdapter()

    /**
     * Tags in chip order, joined with commas into one string. Example: [a, b] becomes "a,b".
     */
    var arr: ArrayList<String> = arrayListOf()
    /**
     * Page for the recent list, passed to getFlogList. It starts at 1, grows on load-more in mode
     * 0 and is reset to 1 on refresh.
     */
    var pg: Int = 1
    /**
     * Page for search results, passed to startSearch. It is reset to 1 on every keyboard search
     * and on refresh in mode 2.
     */
    var pg2: Int = 1

    override fun initView() {
        setHeadTitleColor(R.color.text_color)
        setHeadTitle("创建片单")
        setBackVisible(true)
        setHeadRightText("发表")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.main)
        setBackIsWhite(false)

        // The first chip is the add button, wired with code 3. Tags are later inserted in front of
        // it.
        val view = View.inflate(this, R.layout.item_film_flowlayout, null)
        view.setOnClickListener(AddFilmClickListener(this, 3))
        findViewById<FlowLayout>(R.id.flowLayout).addView(view)
        // The picked films are the view model's selection, which addLists posts and myAdapter shows.
        mViewModel.selBeans = list.apply { clear() }
        mViewModel.selBeanList.value = list

        findViewById<RecyclerView>(R.id.recyclerSelVideo).layoutManager = LinearLayoutManager(this)

        // A long-press drag reorders the picked films: the callback calls myAdapter.onItemMove,
        // which swaps the entries in list.
        ItemTouchHelper(MyItemTouchHelperCallback(myAdapter)).attachToRecyclerView(
            findViewById<RecyclerView>(
                R.id.recyclerSelVideo
            )
        )

        findViewById<RecyclerView>(R.id.recyclerSelVideo).adapter = myAdapter

        // initDialog reads listLives and searchresult with !!, so both must already hold lists at
        // this point.
        initDialog()

        findViewById<LinearLayout>(R.id.ll_sel_video).setOnClickListener {
            dialog?.show()
        }

        myAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_video_intro -> {
                    // Each tap builds a new dialog. TagIntroListener receives the tapped TextView
                    // and the row position.
                    val introDialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
                    val introView = View.inflate(this, R.layout.dialog_enter2, null)
                    introView.findViewById<View>(R.id.tv_sure).setOnClickListener(TagIntroListener(introView.findViewById(R.id.et), this, view as TextView, position, introDialog))
                    introView.findViewById<View>(R.id.tv_cancel).setOnClickListener { introDialog.dismiss() }
                    introDialog.setView(introView)
                    introDialog.show()
                }

                R.id.iv_delete -> {
                    // Removing a pick also unticks every bean with the same vod_id in the recent
                    // and search lists, because those may be separate objects. Example: picks [A,
                    // B, C] with position 1 deleted leave [A, C], and after the redraw the index
                    // labels read 1 and 2.
                    val removed = list.removeAt(position)
                    removed.isChecked = false
                    mViewModel.listLives.value?.forEach { if (it.vod_id == removed.vod_id) it.isChecked = false }
                    mViewModel.searchresult.value?.forEach { if (it.vod_id == removed.vod_id) it.isChecked = false }
                    mAdapter?.notifyDataSetChanged()
                    mAdapter2?.notifyDataSetChanged()
                    adapter.notifyDataSetChanged()
                    isSel()
                }

            }
        }

        // The !! throws if the extra is absent. An empty id makes initData load the recent list,
        // and a non-empty id loads the list's details.
        mViewModel.lists_id = intent.getStringExtra("lists_id")!!

        // The title and intro watchers only refresh the publish colour.
        findViewById<EditText>(R.id.et_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                isSel()
            }

        })

        findViewById<EditText>(R.id.et_intro).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                isSel()
            }

        })
    }

    fun addTag(msg: String) {
        // New tags go to the front of arr and to flow index 0, so the add view inflated in
        // initView stays last. Example: initFlowLayout("a,b,c") adds c, then b, then a at the
        // front, giving arr [a, b, c] and the posted string "a,b,c".
        arr.add(0, msg)

        val view = View.inflate(this, R.layout.item_film_flowlayout, null)
        // A tag chip hides the add icon and shows the delete icon. Tapping the chip passes its
        // TextView to showTagDialog.
        view.findViewById<View>(R.id.iv_add).visibility = View.GONE
        view.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
        val tv = view.findViewById<View>(R.id.tv) as TextView
        tv.text = msg
        view.setOnClickListener {
            showTagDialog(tv)
        }
        view.findViewById<View>(R.id.iv_delete).setOnClickListener {
            findViewById<FlowLayout>(R.id.flowLayout).removeView(view)
            // Removes the first entry in arr equal to the chip's current text. With duplicate tags
            // that can be another index, but the joined string comes out the same.
            arr.remove(tv.text.toString())
        }
        findViewById<FlowLayout>(R.id.flowLayout).addView(view, 0)
        isSel()
    }

    /**
     * Routes by mode: page pg for recent, the current text with no page for suggestions, and the
     * text with page pg2 for results. Any other value makes no request.
     */
    fun getData() {
        when (isShowList) {
            0 -> {
                mViewModel.getFlogList(pg)
            }
            1 -> {
                mViewModel.getSearchList(et_search?.text.toString())
            }
            2 -> {
                mViewModel.startSearch(et_search?.text.toString(), pg2)
            }
        }
    }

    /**
     * Each call builds a fresh dialog around its own EditText.
     */
    fun showTagDialog(view: TextView?) {
        val dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        val dialogView = View.inflate(this, R.layout.dialog_enter2, null)
        val et = dialogView.findViewById<EditText>(R.id.et)
        dialog.setView(dialogView)
        // A null view adds a new tag; otherwise the tag is renamed (TagEditListener).
        dialogView.findViewById<View>(R.id.tv_sure).setOnClickListener(TagEditListener(et, this, view, dialog))

        dialogView.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun initData() {
        // A new list starts with the recent films; an existing one starts by loading its details.
        if (TextUtils.isEmpty(mViewModel.lists_id)) {
            getData()
        } else {
            mViewModel.getDetails()
        }
    }

    /**
     * Builds the picker once: it looks up the views, attaches the adapters, then wires paging,
     * search and item taps. setView comes after all the lookups.
     */
    fun initDialog() {
        dialog = AlertDialog.Builder(this, R.style.DefaultDialogStyle).create()
        // Bottom gravity and full width are set on the window before the content view is attached.
        popFromBottom(dialog!!)
        val dialogView = View.inflate(this, R.layout.dialog_sel_video, null)
        dialogView.findViewById<View>(R.id.tv_sure).setOnClickListener {
            dialog?.dismiss()
        }
        dialogView.findViewById<View>(R.id.iv_delete).setOnClickListener {
            dialog?.dismiss()
        }
        et_search = dialogView.findViewById(R.id.et_search)
        tv_ts = dialogView.findViewById(R.id.tv_ts)
        refreshLayout = dialogView.findViewById(R.id.refreshLayout)
        recyclerLog = dialogView.findViewById(R.id.recycler)
        recycler2 = dialogView.findViewById(R.id.recycler2)
        recycler3 = dialogView.findViewById(R.id.recycler3)
        recyclerLog?.layoutManager = LinearLayoutManager(this)
        recycler2?.layoutManager = LinearLayoutManager(this)
        recycler3?.layoutManager = LinearLayoutManager(this)

        // The adapters wrap the view model's lists directly, so an observer only needs to redraw
        // them.
        mAdapter = MyAdapterZJ(mViewModel.listLives.value!!)
        searchadapther = PopupWindowCommonAdapter(this, newList)
        recyclerLog?.adapter = mAdapter
        recycler2?.adapter = searchadapther
        mAdapter2 = MyAdapter2(mViewModel.searchresult.value!!)
        recycler3?.adapter = mAdapter2

        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Suggestions have no paging, so only modes 0 and 2 bump their page and fetch. Loading
            // finishes at once, without waiting for the reply. Example: mode 2 on page 3 sets pg2
            // to 4 and calls startSearch(text, 4).
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (isShowList == 0) {
                    pg++
                } else if (isShowList == 2) {
                    pg2++
                }
                if (isShowList != 1) {
                    getData()
                }
                refreshLayout.finishLoadMore()
            }

            // Restarts the current mode at page 1 and turns load-more back on. Mode 1 makes no
            // request here.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (isShowList == 0) {
                    pg = 1
                } else if (isShowList == 2) {
                    pg2 = 1
                }
                refreshLayout.setEnableLoadMore(true)
                if (isShowList != 1) {
                    getData()
                }
                refreshLayout.finishRefresh()
            }

        })

        et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key hides the keyboard, starts a page-1 search and shows only the
                // results list. Returning true consumes the action; any other action is left to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    (et_search?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(
                            et_search?.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    isShowList = 2
                    pg2 = 1
                    getData()
                    recyclerLog?.visibility = View.GONE
                    tv_ts?.visibility = View.GONE
                    recycler2?.visibility = View.GONE
                    recycler3?.visibility = View.VISIBLE
                    return true
                }
                return false
            }
        })

        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Non-empty text switches to mode 1 and asks for suggestions on every keystroke.
                // Cleared text returns to mode 0 and shows the recent list again without reloading
                // it.
                if (s != null && !TextUtils.isEmpty(s.toString()) && s.toString().length > 0) {
                    isShowList = 1
                    recyclerLog?.visibility = View.GONE
                    tv_ts?.visibility = View.GONE
                    recycler2?.visibility = View.VISIBLE
                    recycler3?.visibility = View.GONE
                    getData()
                } else {
                    isShowList = 0
                    recyclerLog?.visibility = View.VISIBLE
                    tv_ts?.visibility = View.VISIBLE
                    recycler2?.visibility = View.GONE
                    recycler3?.visibility = View.GONE
                }
            }

        })

        dialog?.setView(dialogView)

        mAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view1: View?, position: Int ->
            if (list.size >= 20 && !mViewModel.listLives.value!![position].isChecked) {
                toast("最多添加20部影片")
            } else {
                // Ticks or unticks the row, adds it to or removes it from the shared list
                // (the view model's selBeans) and redraws this list.
                AddFilmItemClickListener(this, 0).onItemClick(adapter!!, view1!!, position)

                // The search results are re-emitted too, because the same bean instance may appear
                // in the recent list and in the search results.
                mViewModel.searchresult.value = mViewModel.searchresult.value
                mAdapter2?.notifyDataSetChanged()

                myAdapter.notifyDataSetChanged()
                isSel()
            }
        }

        // setText fires afterTextChanged first, which switches to mode 1 and requests suggestions.
        // The listener then overrides this with mode 2 and a page-1 search.
        searchadapther?.setOnItemSelectListener(AddFilmPopupSelectListener(this))

        // The search results obey the same 20-film cap as the recent list.
        mAdapter2?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view1: View?, position: Int ->
            if (list.size >= 20 && !mViewModel.searchresult.value!![position].isChecked) {
                toast("最多添加20部影片")
            } else {
                // The same for a search result; the recent list's row with the same vod_id is
                // ticked or unticked too.
                AddFilmItemClickListener(this, 1).onItemClick(adapter!!, view1!!, position)

                myAdapter.notifyDataSetChanged()
                isSel()
            }
        }
    }

    /**
     * Splitting an empty string gives one empty tag, so one empty chip is added. The list is
     * reversed because addTag inserts at the front.
     */
    fun initFlowLayout(tags: String) {
        val tagList = tags.split(",")
        for (tag: String in tagList.asReversed()) {
            addTag(tag)
        }
    }

    /**
     * Joins arr the same way onActionClick does. The publish text turns the main colour only when
     * the title, intro and tags are non-empty and at least one film is picked; otherwise it is
     * grey.
     */
    fun isSel() {
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        val intro = findViewById<EditText>(R.id.et_intro).text.toString()
        var tags = ""
        for (i in arr.indices) {
            tags = if (i == 0) {
                arr[i]
            } else {
                tags + "," + arr[i]
            }
        }
        setHeadRightTextColor(if (!TextUtils.isEmpty(title) && !TextUtils
                .isEmpty(intro) && !TextUtils.isEmpty(tags) && list.size != 0
        ) R.color.main else R.color.text_color_ccc)
    }

    /**
     * Modes 0, 1 and 2 and addRecommend each get an AddFilmObserver with their code, and the
     * details go to TaggedLiveDataObserver with code 4. A new selection replaces myAdapter's data.
     */
    override fun observe() {
        super.observe()
        with(mViewModel) {
            listLives.observe(this@AddFilmActivity, AddFilmObserver(this@AddFilmActivity, 0))
            searchlist.observe(this@AddFilmActivity, AddFilmObserver(this@AddFilmActivity, 1))
            searchresult.observe(this@AddFilmActivity, AddFilmObserver(this@AddFilmActivity, 2))
            selBeanList.observe(this@AddFilmActivity) {
                myAdapter.setNewData(it)
            }
            mFilmDetailBean.observe(this@AddFilmActivity, TaggedLiveDataObserver(this@AddFilmActivity, this, 4))
            addRecommend.observe(this@AddFilmActivity, AddFilmObserver(this@AddFilmActivity, 4))
        }
    }

    /**
     * Checks in order title, intro, tags, films, and toasts only the first missing one. addLists
     * runs only when all four are present.
     */
    override fun onActionClick() {
        super.onActionClick()

        val title = findViewById<EditText>(R.id.et_title).text.toString()
        val intro = findViewById<EditText>(R.id.et_intro).text.toString()
        var tags = ""
        for (i in arr.indices) {
            tags = if (i == 0) {
                arr[i]
            } else {
                tags + "," + arr[i]
            }
        }

        when {
            TextUtils.isEmpty(title) -> {
                toast("请输入片单标题")
            }

            TextUtils.isEmpty(intro) -> {
                toast("请输入片单介绍")
            }

            TextUtils.isEmpty(tags) -> {
                toast("请添加片单标签")
            }

            list.size == 0 -> {
                toast("请添加影视")
            }

            else -> {
                mViewModel.addLists(title, intro, tags)
            }
        }
    }

    /**
     * Suggestions backing the PopupWindowCommonAdapter. Property initializers run during
     * construction, so this list already exists when initDialog uses it.
     */
    val newList = arrayListOf<String>()

    /**
     * Clears the decor padding and sets the width to MATCH_PARENT, so the dialog spans the bottom
     * edge.
     */
    fun popFromBottom(dialog: Dialog) {
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
    }

    fun showDialog() {
        dialog?.show()
    }

    override fun viewModelClass(): Class<AddFilmViewModel> {
        return AddFilmViewModel::class.java
    }

    /**
     * An inner class, so it can reach the shared list and isSel.
     */
    inner class MyAdapter :
        BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(R.layout.item_add_film), ItemTouchMoveListener {
        override fun convert(holder: BaseViewHolder, item: AddFIlmBean) {
            // Only the first em pair becomes an orange span before Html.fromHtml parses it.
            // Example: "a<em>b</em>c" shows b in orange.
            holder.setText(
                R.id.tv_vod_name, Html.fromHtml(
                    item.vod_name.replaceFirst("</em>", "</span>")
                        .replaceFirst("<em>", "<span style=\"color:#FF7833;\">")
                )
            )
            // Null fields become empty. The parts are joined with two and then three spaces: year
            // 2020, type X and an empty area give "2020  X   ".
            val year: String = if (item.vod_year == null) "" else item.vod_year
            val type: String = if (item.type_name == null) "" else item.type_name
            val area: String = if (item.vod_area == null) "" else item.vod_area
            holder.setText(R.id.tv_vod_msg, "$year  $type   $area")
            holder.setText(R.id.tv_vod_msg2, item.vod_remarks)
            holder.setText(R.id.tv_vod_msg3, item.vod_actor)
            // The label is layoutPosition plus one, so after a drag the numbers stay stale until
            // clearView's posted redraw.
            holder.setText(R.id.tv_index, (holder.layoutPosition + 1).toString())

            Glide.with(holder.itemView)
                .load(item.vod_pic)
                .apply(bitmapTransform(RoundedCorners(8)))
                .into(holder.getView<ImageView>(R.id.image))

            holder.addOnClickListener(R.id.tv_video_intro)
            holder.addOnClickListener(R.id.iv_delete)
        }

        /**
         * Each onMove step swaps the two positions in list and animates the move. Example:
         * dragging A over B in [A, B, C] gives [B, A, C].
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
            Collections.swap(list, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onItemRemove(position: Int): Boolean {
            list.removeAt(position)
            notifyItemRemoved(position)
            isSel()
            return true
        }

    }


    /**
     * Lets the touch callback change the adapter's data without knowing its type.
     */
    interface ItemTouchMoveListener {

        fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

        fun onItemRemove(position: Int): Boolean
    }


    /**
     * Drag starts on long press and moves up or down. isItemViewSwipeEnabled returns false, so
     * swipes never start even though swipe flags are returned.
     */
    class MyItemTouchHelperCallback(private val moveListener: ItemTouchMoveListener) :
        ItemTouchHelper.Callback() {

        companion object {
            const val DEFAULT_FLAG = 0
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlag = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(dragFlag, swipeFlag)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            srcHolder: RecyclerView.ViewHolder,
            targetHolder: RecyclerView.ViewHolder
        ): Boolean {
            // Rows with different view types are refused; returning false leaves both rows in
            // place.
            return if (srcHolder.itemViewType != targetHolder.itemViewType) {
                false
            } else
                moveListener.onItemMove(srcHolder.adapterPosition, targetHolder.adapterPosition)
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
        }

        /**
         * After a drag, restores the row's background and full alpha, then posts a full redraw so
         * the index labels follow the new order.
         */
        override fun clearView(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) {
            viewHolder.itemView.setBackgroundColor(
                recyclerView.context.resources.getColor(R.color.second_background)
            )
            viewHolder.itemView.alpha = 1f
            super.clearView(recyclerView, viewHolder)
            recyclerView.post { recyclerView.adapter?.notifyDataSetChanged() }
        }
    }


    /**
     * Rows of the recent list. The is_sel view's selected state mirrors isChecked, and setting
     * checkMode redraws every row.
     */
    class MyAdapterZJ(values: List<AddFIlmBean>) :
        BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(R.layout.item_record, values) {
        var checkMode: Boolean = true
            set(checkMode) {
                field = checkMode
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: AddFIlmBean) {
            Glide.with(holder.itemView)
                .load(item.vod_pic)
                .apply(bitmapTransform(RoundedCorners(8)))
                .into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.tv_vod_name, item.vod_name)
            holder.setText(R.id.tv_vod_msg, item.vod_remarks)

            holder.getView<View>(R.id.is_sel).visibility =
                if (checkMode) View.VISIBLE else View.GONE
            holder.getView<View>(R.id.is_sel).isSelected = item.isChecked
        }
    }

    /**
     * Rows of the search results, with the same check display as MyAdapterZJ plus the orange
     * highlight on the first em pair of the name.
     */
    class MyAdapter2(values: List<AddFIlmBean>) :
        BaseQuickAdapter<AddFIlmBean, BaseViewHolder>(R.layout.item_record, values) {

        var checkMode: Boolean = true
            set(checkMode) {
                field = checkMode
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: AddFIlmBean) {

            Glide.with(holder.itemView)
                .load(item.vod_pic)
                .apply(bitmapTransform(RoundedCorners(8)))
                .into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.tv_vod_name, Html.fromHtml(item.vod_name.replaceFirst("</em>", "</span>").replaceFirst("<em>", "<span style=\"color:#FF7833;\">")))
            holder.setText(R.id.tv_vod_msg, item.vod_remarks)

            holder.getView<View>(R.id.is_sel).visibility =
                if (checkMode) View.VISIBLE else View.GONE
            holder.getView<View>(R.id.is_sel).isSelected = item.isChecked
        }


    }

    companion object {
        /**
         * A companion field is shared by every instance and outlives the activity. initView clears
         * it before handing it to the view model as selBeans.
         */
        var list: MutableList<AddFIlmBean> = mutableListOf()
        val selectedBeans get() = list
    }

}
