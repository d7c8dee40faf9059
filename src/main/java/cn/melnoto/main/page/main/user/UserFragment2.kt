/*
 * Shows the user page: profile details or a login prompt, a native express ad banner, and a
 * one-column grid of function entries. initView attaches a UserActionClickListener with a distinct
 * integer code to each clickable view, requests share info, starts the ad load and fills the
 * function list. observe subscribes to the login-state event and to MainViewModel LiveData.
 * onResume refreshes the profile from AppConfig and, when logged in, asks the view model for sign
 * and profile data. The ad objects held in fields are released in onDestroy.
 */
package cn.melnoto.main.page.main.user

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener
import cn.melnoto.main.page.login.LoginActivity
import cn.melnoto.main.page.main.MainViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cat.sdk.ad.ADMParams
import com.cat.sdk.ad.ADNativeExpressAd
import com.cat.sdk.ad.ADRewardVideoAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.SignInfoBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.AdConfig
import com.welvovel.base.util.UIUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_user2.*
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * 我
 */
class UserFragment2(private val layoutId: Int = R.layout.fragment_user2) :
    BaseVmFragment<MainViewModel>() {

    /**
     * Assigned in initAd and destroyed in onDestroy.
     */
    var adexpressnativAd: ADNativeExpressAd? = null
    /**
     * Released in onDestroy if it has been set.
     */
    var adRewardVideoAd: ADRewardVideoAd? = null

    /**
     * Reads AppConfig on every call, so it reflects the current login state. It runs from onResume
     * and whenever the login-state event fires.
     */
    fun refreshUserInfo() {
        if (AppConfig.isLogin) {
            val userInfo = AppConfig.getUserInfo()
            // TextUtils.isEmpty is true for null, so a missing portrait skips the load. In that
            // case the image already in civ_user stays as it is.
            if (!TextUtils.isEmpty(userInfo?.user_portrait)) {
                Glide.with(mContext).load(userInfo?.user_portrait)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).into(civ_user)
            }
            tv_name.text = AppConfig.getUserInfo()?.user_nick_name
            ll_user_msg.visibility = View.VISIBLE
            ll_sign.visibility = View.VISIBLE
            // Assumes user info is present whenever isLogin is true; the !! throws if getUserInfo
            // returns null here.
            tv_dt.text = "动态" + AppConfig.getUserInfo()!!.message_num
            tv_gz.text = "关注" + AppConfig.getUserInfo()!!.follow
            tv_fs.text = "粉丝" + AppConfig.getUserInfo()!!.fans
        } else {
            tv_name.text = "请先登录"
            ll_user_msg.visibility = View.GONE
            ll_sign.visibility = View.GONE
            // Resets the avatar on logout, because the logged-in branch never clears it.
            civ_user.setImageResource(R.mipmap.ic_default_avator)
        }
        // The badge shows only for a non-null, non-zero count. For example, message_num 3 shows
        // "3", while 0 or null hides the badge.
        if (AppConfig.getConfigInfo()?.message_num != null
            && AppConfig.getConfigInfo()
                ?.message_num != 0
        ) {
            message_num.visibility = View.VISIBLE
            message_num.text = "${AppConfig.getConfigInfo()?.message_num}"
        } else {
            message_num.visibility = View.GONE
        }
    }

    /**
     * Returns Dispatchers.IO on each access.
     */
    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun getLayoutId(): Int {
        return layoutId
    }


    /**
     * Sizes the ad to the full screen width and a third of it in height; a 1080 px wide screen
     * gives 1080 × 360.
     */
    fun initAd() {
        adexpressnativAd = ADNativeExpressAd(
            activity,
            ADMParams.Builder()
                .slotId(AdConfig.testnative)
                .width(UIUtils.getScreenWidthInPx(activity))
                .height(UIUtils.getScreenWidthInPx(activity) / 3)
                .build(),
            object : ADNativeExpressAd.NativeExpressAdListener {
                override fun onGetAdView(view: View?) {
                    // Clears the container before adding the new view, so repeated deliveries
                    // replace the ad instead of stacking views.
                    user_frameLayout.removeAllViews()
                    user_frameLayout.addView(view)
                }

                override fun onADShow() {}

                override fun onADClose() {
                    user_frameLayout.removeAllViews()
                }

                override fun onADClick() {}

                override fun onADLoadStart() {}

                override fun onADLoadSuccess() {}

                override fun onADLoadedFail(code: Int, error: String) {}
            })
        // Loading starts only after the listener is attached, so every callback reaches the
        // container.
        adexpressnativAd!!.loadAD()
    }


    companion object {
        /**
         * Used as the click code for the search icon.
         */
        const val defaultValue: Int = 0
    }

    /**
     * Each view's listener carries the fragment and an integer code; the codes 0 and 1 to 16 are
     * all distinct.
     */
    override fun initView() {
        iv_search.setOnClickListener(UserActionClickListener(this, defaultValue))
        iv_msg.setOnClickListener(UserActionClickListener(this, 8))
        iv_setting.setOnClickListener(UserActionClickListener(this, 9))
        iv_share.setOnClickListener(UserActionClickListener(this, 10))
        ll_record.setOnClickListener(UserActionClickListener(this, 11))
        ll_zj.setOnClickListener(UserActionClickListener(this, 12))
        ll_collect.setOnClickListener(UserActionClickListener(this, 13))
        ll_download.setOnClickListener(UserActionClickListener(this, 14))
        ll_pd.setOnClickListener(UserActionClickListener(this, 15))
        ll_sc.setOnClickListener(UserActionClickListener(this, 16))
        ll_fk.setOnClickListener(UserActionClickListener(this, 1))
        ll_share.setOnClickListener(UserActionClickListener(this, 2))
        ll_tp.setOnClickListener(UserActionClickListener(this, 3))
        ll_user.setOnClickListener(UserActionClickListener(this, 4))
        tv_sign.setOnClickListener(UserActionClickListener(this, 5))
        ll_sign.setOnClickListener(UserActionClickListener(this, 6))
        ll_dh.setOnClickListener(UserActionClickListener(this, 7))

        // Lays the recycler out in seven columns.
        recycler.layoutManager = GridLayoutManager(mContext, 7)

        mViewModel.getShareInfo(BaseApp.uniCode)
        initAd()

        // Display order follows this list, not itemId; the ids run from 1 to 10 and do not match
        // positions.
        val functionList = listOf(
            FunctionItem(6, R.drawable.icon_history, "历史记录"),
            FunctionItem(7, R.drawable.icon_tv, "我的追剧"),
            FunctionItem(8, R.drawable.icon_fav, "我的收藏"),
            FunctionItem(9, R.drawable.icon_download, "我的下载"),
            FunctionItem(1, R.drawable.icon_program, "我的片单"),
            FunctionItem(2, R.drawable.icon_feedback, "意见反馈"),
            FunctionItem(3, R.drawable.icon_share, "朋友分享"),
            FunctionItem(4, R.drawable.icon_credit, "金币兑换"),
            FunctionItem(5, R.drawable.icon_aircast, "电视投屏"),
            FunctionItem(10, R.drawable.icon_setting, "设置")
        )

        // Vertical scrolling is turned off for this list's own layout manager.
        rvFunctionList.layoutManager = object : GridLayoutManager(mContext, 1) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvFunctionList.adapter = FunctionItemAdapter(this, functionList)
    }

    class FunctionItem(var itemId: Int, var ivResId: Int, var itemName: String)

    /**
     * The fragment parameter is stored but not used in convert.
     */
    class FunctionItemAdapter(val fragment: UserFragment2, list: List<FunctionItem>) :
        BaseQuickAdapter<FunctionItem, BaseViewHolder>(R.layout.item_fuction, list) {
        override fun convert(holder: BaseViewHolder, item: FunctionItem) {
            holder.setImageResource(R.id.ivIcon, item.ivResId)
            holder.setText(R.id.tvFunctionName, item.itemName)
            // Every row's click goes to a DispatchClickListener built from the item, this adapter
            // and the value 6.
            holder.setOnClickListener(
                R.id.layoutItemFunction, DispatchClickListener(
                    item,
                    this,
                    6
                )
            )
        }
    }

    /**
     * When login is required and the user is logged out, this opens LoginActivity instead of cls.
     * Otherwise it starts cls with a "name" extra set to "".
     */
    fun jump(cls: Class<*>?, needLogin: Boolean) {
        if (needLogin && !AppConfig.isLogin) {
            LoginActivity.start(mContext)
        } else {
            val intent = Intent(mContext, cls)
            intent.putExtra("name", "")
            startActivity(intent)
        }
    }

    var dialog: AlertDialog? = null
    override fun observe() {
        super.observe()
        // Any posted Boolean triggers a refresh, whatever its value.
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(this) {
                refreshUserInfo()
            }
        // Inside run, "this" is the MainViewModel, so the fragment is passed as
        // this@UserFragment2.
        mViewModel.run {
            // The UserDataObserver codes 0, 1 and 2 pair with inviteBean, signInfoBean and
            // loginDataBean.
            inviteBean.observe(
                this@UserFragment2, UserDataObserver(this@UserFragment2, 0)
            )
            signInfoBean.observe(
                this@UserFragment2,
                UserDataObserver(this@UserFragment2, 1)
            )

            sign.observe(this@UserFragment2, UserSignObserver(this@UserFragment2, this))
            mCheckAward.observe(this@UserFragment2, UserSignObserver(this, this@UserFragment2))
            loginDataBean.observe(
                this@UserFragment2,
                UserDataObserver(this@UserFragment2, 2)
            )
        }
    }

    /**
     * Colours each sign-in entry by status. Status 0 gets text_color_999 with round_fef6eb, and
     * any other status gets text_color_f8a339 with round_fdb32b.
     */
    class MyAdapter(like: MutableList<SignInfoBean.SignLiat>) :
        BaseQuickAdapter<SignInfoBean.SignLiat, BaseViewHolder>(R.layout.item_sign_info, like) {
        override fun convert(holder: BaseViewHolder, liat: SignInfoBean.SignLiat) {
            if (liat.status == 0) {
                holder.setTextColor(
                    R.id.tv_time,
                    mContext.resources.getColor(R.color.text_color_999)
                )
                holder.setBackgroundRes(R.id.rl_bg, R.drawable.round_fef6eb)
            } else {
                holder.setTextColor(
                    R.id.tv_time,
                    mContext.resources.getColor(R.color.text_color_f8a339)
                )
                holder.setBackgroundRes(R.id.rl_bg, R.drawable.round_fdb32b)
            }
            holder.setText(R.id.tv_time, liat.date)
        }
    }

    /**
     * Load failure, close and reward each reset the view model's submitting flag to false. Only
     * the reward also calls checkAward("sign_ad").
     */
    class SignRewardAdListener(val fragment: UserFragment2) : ADRewardVideoAd.ADRewardListener {
        override fun onADLoadStart() {}
        override fun onADLoadSuccess(message: String) {}
        override fun onADLoadedFail(code: Int, error: String) {
            fragment.mViewModel.submitting.value = false
        }

        override fun onADShow() {}
        override fun onADClick() {}
        override fun onADClose() {
            fragment.mViewModel.submitting.value = false
        }

        override fun onADReward() {
            fragment.mViewModel.submitting.value = false
            fragment.mViewModel.checkAward("sign_ad")
        }

        override fun onADVideoPlayComplete() {}
    }

    /**
     * The safe calls skip any ad that was never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        adexpressnativAd?.destory()
        adRewardVideoAd?.destory()
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        if (AppConfig.isLogin) {
            // Sign and profile data are requested only when logged in. The profile view itself is
            // refreshed on every resume.
            mViewModel.getSingInfo()
            mViewModel.getUserProfile()
        }
    }


    /**
     * Makes the given window fill its parent and centres it. The !! throws if the window is null.
     */
    fun setWindowAttributes(dialog: Window?) {
        val params = dialog!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        dialog.attributes = params
    }

    /**
     * Tells the base fragment which view model type to supply as mViewModel.
     */
    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }


}
