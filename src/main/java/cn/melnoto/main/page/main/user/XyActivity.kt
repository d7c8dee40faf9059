/*
 * Shows the activity_xy layout with light mode on by default. initView sets the header title to
 * "协议", applies R.color.text_color to it and makes the back button non-white. initData does
 * nothing.
 */
package cn.melnoto.main.page.main.user

import cn.melnoto.main.R
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity

class XyActivity(private val layoutId: Int = R.layout.activity_xy, private val lightMode: Boolean = true) :
    BaseVmActivity<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }

    override fun initView() {
        setHeadTitle("协议")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
    }

    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initData() {}
}
