/*
 * Shows the static coin-shop exchange explanation page from the dialog_common_shop_infor layout
 * under a fixed header title; it loads no data, so initData is empty and the plain BaseViewModel
 * is used.
 */
package cn.melnoto.main.page.main.user.score

import cn.melnoto.main.R
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity

/**
 * description : 金币商城兑换说明页面
 */
class ShopInForActivity(private val lightMode: Boolean = false) :
    BaseVmActivity<BaseViewModel>() {
    /**
     * lightMode keeps its default false when the activity is built through its no-argument
     * constructor.
     */
    override fun getLightMode() = lightMode

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_shop_infor
    }

    override fun initView() {
        setBackIsWhite(false)
        setHeadTitle("金币商城兑换说明")
        setHeadTitleColor(R.color.text_color)
    }

    override fun initData() {

    }
    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
}
