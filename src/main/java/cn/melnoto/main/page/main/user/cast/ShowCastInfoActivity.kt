/*
 * Screen for TV casting that only sets up its header (title, title colour and a non-white back
 * button); its layout and light mode come from constructor defaults, and it loads no data.
 */
package cn.melnoto.main.page.main.user.cast

import cn.melnoto.main.R
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity

class ShowCastInfoActivity(
    private val layoutId: Int = R.layout.activity_show_cast_info,
    private val lightMode: Boolean = true
) : BaseVmActivity<BaseViewModel>() {
    override fun getLayoutId() = layoutId
    override fun getLightMode() = lightMode

    override fun initView() {
        setHeadTitle("电视投屏")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
    }

    override fun initData() {

    }

    override fun viewModelClass()=BaseViewModel::class.java
}
