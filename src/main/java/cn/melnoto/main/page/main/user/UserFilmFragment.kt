/*
 * Shows a user's film lists as a two-column grid inside a refreshable base fragment. newInstance
 * puts the user id in the arguments, and initLayoutManager copies it into the view model before
 * any loading. Tapping a card opens the details screen with the card's id and first picture.
 * Tapping the like count flips the like state on the item, changes the count and sends the change
 * through the view model. Every resume after the first reloads the list.
 */
package cn.melnoto.main.page.main.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.main.user.film_list.FilmDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.BaseRefreshFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.ToastUtil
import com.welvovel.base.view.FlowLayout

class UserFilmFragment : BaseRefreshFragment<FilmListBean,UserFilmViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_user_film
    override fun isActivityMode(): Boolean = true

    companion object {
        /**
         * Keeping user_id in the arguments Bundle lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(user_id:Int):UserFilmFragment{
            val f = UserFilmFragment()
            val args = Bundle()
            args.putInt("user_id",user_id)
            f.arguments = args
            return f
        }
    }

    override fun initAdapter() {
        adapter = MyAdapter()
        (adapter as MyAdapter).setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FilmListBean
            // The details screen takes the first picture as its background, so an item with no
            // pictures only shows a toast.
            if (item.vod_pic.size>0){
                val intent = Intent(mContext,FilmDetailsActivity::class.java)
                intent.putExtra("detail_id",item.lists_id.toString())
                intent.putExtra("bg_img",item.vod_pic[0])
                startActivity(intent)
            }else{
                ToastUtil.show("数据异常")
            }
        }
        (adapter as MyAdapter).setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_dz->{
                    // Toggle the like state and update the count shown in the list
                    val item = adapter.data[position] as FilmListBean
                    // An is_up value of 1 means liked and any other value means not liked, so type
                    // is -1 to unlike and 1 to like.
                    val type = if (item.is_up == 1) -1 else 1
                    viewModel.dz(type, item.lists_id)
                    item.is_up = type
                    // If hits is 5 and the item is liked, type is -1 and hits becomes 4. Unliking
                    // when hits is 0 leaves it at 0, so the count never goes negative.
                    if (type==1) item.hits=item.hits.plus(1) else if(item.hits>0) item.hits=item.hits.minus(1)
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Because of this flag, the first onResume is skipped, and only later returns to the screen
     * call refresh().
     */
    var isOne: Boolean = true
    override fun onResume() {
        super.onResume()
        if (isOne) isOne = false else viewModel.refresh()
    }

    override fun initLayoutManager() {
        // The !! throws when the fragment was built without arguments. A missing key gives 0.
        viewModel.user_id  = arguments?.getInt("user_id",0)!!
        layoutManager = GridLayoutManager(mContext,2)
    }



    override fun viewModelClass() = UserFilmViewModel::class.java


    override fun observe() {
        super.observe()
    }

    override fun onActionClick() {

    }

    class MyAdapter: BaseQuickAdapter<FilmListBean, BaseViewHolder>(R.layout.item_user_film){

        override fun convert(helper: BaseViewHolder, item: FilmListBean) {

            item.let {
                // The four fixed slots show up to the first four pictures. Each empty slot is
                // cleared because a recycled view may still hold an earlier item's image.
                if(it.vod_pic.size>0)
                    GlideUtil.loadImage(helper.itemView,it.vod_pic[0],helper.getView(R.id.iv_img1))
                else helper.setImageDrawable(R.id.iv_img1, null)
                if(it.vod_pic.size>1)
                    GlideUtil.loadImage(helper.itemView,it.vod_pic[1],helper.getView(R.id.iv_img2))
                else helper.setImageDrawable(R.id.iv_img2, null)
                if(it.vod_pic.size>2)
                    GlideUtil.loadImage(helper.itemView,it.vod_pic[2],helper.getView(R.id.iv_img3))
                else helper.setImageDrawable(R.id.iv_img3, null)
                if(it.vod_pic.size>3)
                    GlideUtil.loadImage(helper.itemView,it.vod_pic[3],helper.getView(R.id.iv_img4))
                else helper.setImageDrawable(R.id.iv_img4, null)

                helper.setText(R.id.tv_pd_title,it.title)
                helper.setText(R.id.tv_dz,item.hits.toString())
                GlideUtil.loadImage(helper.itemView,it.user_portrait,helper.getView(R.id.iv_user),GlideUtil.getRoundAvatarOption())
                helper.setText(R.id.iv_user_name,it.user_nick_name)
                // Registering the view here makes taps on tv_dz reach the child-click listener set
                // in initAdapter.
                helper.addOnClickListener(R.id.tv_dz)

                //点赞

                val up = if (it.is_up==1) R.mipmap.icon_film_details12 else R.mipmap.icon_film_details1
                val drawable =mContext.resources.getDrawable(up)
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                // setCompoundDrawables uses the bounds set above; it does not measure the drawable
                // itself.
                helper.getView<TextView>(R.id.tv_dz).setCompoundDrawables(drawable, null, null, null)

            }

        }

        /**
         * The layout is cleared first so repeated calls don't stack tags. Each comma-separated tag
         * is added at index 0, so tags end up in reverse order. For example, "a,b" shows as b then
         * a.
         */
        fun initFlowLayout(flowLayout: FlowLayout, tags: String) {
            flowLayout?.removeAllViews()
            for (p in tags.split(",")){
                val v = View.inflate(mContext, R.layout.item_film_detail_flowlayout, null)
                (v.findViewById<View>(R.id.tv) as TextView).text = p
                flowLayout.addView(v, 0)
            }
        }

    }


}
