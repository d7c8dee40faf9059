/*
 * Screen that asks MainViewModel for share info keyed by BaseApp.uniCode and hands each inviteBean
 * update to a TaggedChangeObserver built with this screen and 12. Taps on tv_share go to a
 * MultiActionClickListener built with this screen and 8. Its layout is fragment_spread, with light
 * mode on.
 */
package cn.melnoto.main.page.main.spread

import android.widget.TextView
import cn.talroro.cast.MultiActionClickListener
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import com.welvovel.base.BaseApp
import com.welvovel.base.ui.BaseVmActivity

class SpreadFragment : BaseVmActivity<MainViewModel>() {
    companion object {
        const val defaultValue: Int = 0
    }

    override fun initData() {
        // The result is not returned here. It comes back later through inviteBean, which observe()
        // routes to the TaggedChangeObserver.
        mViewModel.getShareInfo(BaseApp.uniCode)
    }

    override fun observe() {
        mViewModel.inviteBean.observe(
            this,
            TaggedChangeObserver(
                this,
                12
            )
        )
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_spread
    override fun getLightMode(): Boolean
        = true
    override val lp: Boolean
        get() = false

    override fun initView() {
        setHeadTitle("推广")
        setBackIsWhite(true)
        setHeadTitleColor(R.color.text_color)
        // The listener gets this screen and the number 8 and handles the tap itself.
        findViewById<TextView>(R.id.tv_share).setOnClickListener(MultiActionClickListener(this, 8))
    }

    override fun viewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }
}
