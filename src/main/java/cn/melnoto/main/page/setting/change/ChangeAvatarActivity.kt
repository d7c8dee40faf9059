/*
 * Lets the user browse a paged list of avatars and submit one as their portrait. initView loads
 * the current portrait into a round preview and sets up a four-column grid with load-more paging;
 * initData asks for page 1. Each load-more first raises pg and then asks for that page. The list
 * result and the submit result come back through two LiveData streams, each watched by an
 * AvatarChangeObserver. user_avatar holds the URL that the confirm button both returns to the
 * caller and sends to setAvatar.
 */
package cn.melnoto.main.page.setting.change

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.found.book.ItemClickDispatcher
import cn.melnoto.main.page.setting.SettingViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.AvatarListBean
import com.welvovel.base.ui.BaseVmActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.avatar.observer.AvatarChangeObserver

class ChangeAvatarActivity : BaseVmActivity<SettingViewModel>() {

    companion object {
        /**
         * Passed to the observer of the avatar-list stream; the submit-result stream's observer
         * gets 1 instead.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * The adapter is built over this same list object, so what it shows is whatever this list
     * holds.
     */
    val avatarList = ArrayList<AvatarListBean.ListDTO>()
    val adapter = MyAdapter(avatarList)
    /**
     * Last page asked for. It starts at 1 and only goes up, since refresh is turned off and
     * nothing resets it.
     */
    var pg = 1
    /**
     * Starts as the stored portrait URL, so confirming without choosing another avatar sends back
     * the current one.
     */
    var user_avatar = ""

    override fun viewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    /**
     * The result, code 1 with the URL on the launching intent, is set before setAvatar is called,
     * so what the caller gets back does not depend on that request.
     */
    override fun onActionClick() {
        intent.putExtra("user_avatar", user_avatar)
        setResult(1, intent)
        mViewModel.setAvatar(user_avatar)
    }

    override fun initView() {
        setHeadBackgroundColor(R.drawable.bg_main_spread)
        setHeadTitleColor(R.color.white)
        setHeadTitle("头像设置")
        setBackVisible(true)
        setHeadRightText("确定")
        setHeadRightTextSize(14f)

        var userInfo = AppConfig.getUserInfo()
        // The !! throws if there is no stored user info or it has no portrait, so this screen
        // needs a logged-in user with a portrait.
        user_avatar = userInfo?.user_portrait!!
        Glide.with(mContext!!).load(user_avatar).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.image))

        // With pull-to-refresh turned off, paging only moves forward through load-more.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // pg goes up before the request, so the first load-more asks for page 2.
            pg++
            mViewModel.getAvatarList(pg)

        }

        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        adapter.setOnItemClickListener(ItemClickDispatcher(this, 19))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cange_avatar
    }

    override fun getLightMode() = true

    override fun initData() {
        mViewModel.getAvatarList(pg)
    }

    override fun observe() {
        super.observe()
        mViewModel.avatarListBean.observe(this, AvatarChangeObserver(this, DEFAULT_VALUE))
        mViewModel.setDataBean.observe(this, AvatarChangeObserver(this, 1))
    }

    class MyAdapter(list: ArrayList<AvatarListBean.ListDTO>) :
        BaseQuickAdapter<AvatarListBean.ListDTO, BaseViewHolder>(R.layout.item_avatar_list, list) {

        /**
         * Each cell uses the same circle crop as the header preview.
         */
        override fun convert(holder: BaseViewHolder, item: AvatarListBean.ListDTO?) {
            Glide.with(holder.itemView).load(item?.img_url)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.getView<ImageView>(R.id.riv))
        }
    }
}
