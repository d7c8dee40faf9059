/*
 * Shows the user's film lists and lets them be opened or, in check mode, selected and deleted. The
 * list is fetched in initData and again in each onResume, and FilmListObserver instances tagged 0,
 * 1 and 2 receive the view model's list, check mode and selected count. Row taps branch on the
 * adapter's checkMode: in check mode they go to chooseItem, otherwise they start
 * FilmDetailsActivity. Deletion goes through showConfirmDialog, whose confirm button calls
 * deleteCheck.
 */
package cn.melnoto.main.page.main.user.film_list

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.ComfirmDialogFragment

class FilmListActivity : BaseVmActivity<FilmListViewModel>() {
    var fragment : ComfirmDialogFragment? = null
    override fun getLayoutId(): Int = R.layout.activity_filmlist
    override fun getLightMode(): Boolean = true
    val adapter = MyAdapter()

    override fun initData() {
        mViewModel.getList()

    }

    override fun initView() {
        setHeadTitleColor(R.color.text_color)
        setHeadTitle("我的片单")
        setBackVisible(true)
        setHeadRightText("编辑")
        setHeadRightTextSize(14f)
        setHeadRightTextColor(R.color.text_color_333_50)
        setBackIsWhite(false)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if(adapter.checkMode) {
                mViewModel.chooseItem(position)
            }else{
                // The detail screen gets the list id and the first picture as its background; an
                // empty picture list passes "", so the bg_img extra is never missing.
                val filmlistBean = adapter.getItem(position) as FilmListBean?
                val intent = Intent(this, FilmDetailsActivity::class.java)
                intent.putExtra("detail_id", filmlistBean?.lists_id.toString())
                intent.putExtra("bg_img", filmlistBean?.vod_pic?.getOrNull(0) ?: "")
                startActivity(intent)
            }
        }
        // The adapter shows this view whenever it has no rows.
        adapter.setEmptyView(layoutInflater.inflate(com.welvovel.base.R.layout.base_empty_view, null, false))

        // The index tells the shared listener which view was clicked
        findViewById<TextView>(R.id.tvSelect).setOnClickListener(FilmListClickListener(this, 0))
        findViewById<TextView>(R.id.tvSelectCount).setOnClickListener(FilmListClickListener(this, 1))
        findViewById<ImageView>(R.id.add_film).setOnClickListener(FilmListClickListener(this, 2))
    }

    fun isValidActivity(): Boolean {
        // onDestroy checks this before dismissing the confirm dialog.
        return !isDestroyed && !isFinishing
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getList()
    }

    override fun observe() {
        super.observe()
        mViewModel.let {
            it.mList.observe(this, FilmListObserver(this, 0))
            it.mCheckMode.observe(this, FilmListObserver(this, 1))
            it.mCheckCount.observe(this, FilmListObserver(this, 2))
        }

    }

    override fun onActionClick() {
        mViewModel.changeCheckMode(false, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if(fragment != null){
            if(isValidActivity())
                fragment!!.dismiss()
        }
    }

    fun showConfirmDialog() {
        // Each call builds a new dialog and replaces the stored one, so onDestroy can only reach
        // the latest; a fresh fragment is not yet added, so it is shown.
        fragment = ComfirmDialogFragment("确定","取消","确定要删除吗？")
        if(fragment?.isAdded == false) {
           fragment?.show(supportFragmentManager, "ComfirmDialogFragment")
        }
        fragment?.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, obj: Any?, identify: Any?) {
                // Only the confirm view triggers deletion of the checked items; any other view id
                // does nothing here.
                when(viewId){
                    R.id.tv_enter -> {
                        mViewModel.deleteCheck()
                    }
                }
            }

        })
    }

    override fun viewModelClass(): Class<FilmListViewModel> {
        return FilmListViewModel::class.java
    }

    class MyAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_film_list) {

        var checkMode = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(helper: BaseViewHolder, item: Any) {
            val bean = item as FilmListBean
            if(bean.vod_pic.isNotEmpty()) {
                Glide.with(helper.itemView).load(bean.vod_pic[0])
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                    .into(helper.getView<ImageView>(R.id.image))
            } else {
                // Clearing the request and drawable stops a recycled row from keeping another
                // list's cover when this list has no pictures.
                Glide.with(helper.itemView).clear(helper.getView<ImageView>(R.id.image))
                helper.getView<ImageView>(R.id.image).setImageDrawable(null)
            }
            helper.setText(R.id.tv_vod_name, bean.title)
            helper.setText(R.id.tv_vod_msg, "共${bean.total}部")

            // The marker is visible only in check mode, and its selected state mirrors the bean's
            // isChecked flag.
            helper.getView<View>(R.id.is_sel).apply {
                visibility = if(checkMode) {View.VISIBLE} else{View.GONE}
                isSelected = bean.isChecked
            }

        }
    }
}
