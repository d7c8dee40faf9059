/*
 * Shows a web page under a header whose title comes from the launching intent. The intent's "url"
 * extra is loaded into the layout's WebView after WebViewUtils.init prepares that view.
 */
package cn.melnoto.main.page.main.user

import android.webkit.WebView
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainViewModel
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.WebViewUtils

class ExemptionActivity : BaseVmActivity<MainViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_exeption
    override fun getLightMode(): Boolean = true

    override fun initView() {

        val stringTitle = intent.getStringExtra("stringTitle")
        val url = intent.getStringExtra("url")
        setHeadTitle(stringTitle)
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)

        WebViewUtils.init(findViewById<WebView>(R.id.tv_content))

        // The caller must supply the "url" extra, because the !! throws when it is missing.
        findViewById<WebView>(R.id.tv_content).loadUrl(url!!)

    }

    override fun initData() {
    }

    override fun viewModelClass() = MainViewModel::class.java

}
