/*
 * Hosts MyMessageFragment below a header set up in initView, and forwards the header action to
 * SystemMessageViewModel's check-mode switch.
 */
package cn.melnoto.main.page.main.user.message

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

class SystemMessageActivity : BaseVmActivity<SystemMessageViewModel>() {
    companion object{
        const val sourceType = 0
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_message_up
    }

    /**
     * Loading is left to the hosted fragment, which loads on each resume.
     */
    override fun initData() {

    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun initView() {
        setHeadTitle("系统通知")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)

        // Adding only when frameLayout is empty keeps a fragment restored after recreation from
        // being joined by a second copy.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction().add(R.id.frameLayout, MyMessageFragment()).commit()
    }

    override fun onActionClick() {
        mViewModel.changeCheckMode(false, false)
    }

    override fun viewModelClass(): Class<SystemMessageViewModel> {
        return SystemMessageViewModel::class.java
    }

    override fun observe() {
        super.observe()
        // Check-mode changes come from this activity's own SystemMessageViewModel.
        mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this,20))
    }
}
