/*
 * Hosts CollectFragment full-screen in the shared container layout with light mode on; it has no
 * data or observers of its own.
 */
package cn.melnoto.main.page.collect

import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

class CollectActivity : BaseVmActivity<CollectViewModel>() {
    override fun viewModelClass() = CollectViewModel::class.java

    override fun getLayoutId(): Int = R.layout.common_container

    override fun getLightMode(): Boolean = true

    override fun initView() {
        // If a fragment is already in the container, for example one restored after recreation,
        // nothing is added, so a second copy is never stacked.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.container,
                CollectFragment()
            ).commit()
        }
    }

    override fun initData() {
    }

    override fun observe() {
        super.observe()
    }
}
