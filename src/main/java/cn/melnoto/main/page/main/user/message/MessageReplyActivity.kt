/*
 * Hosts MessageReplyFragment in frameLayout under a header titled "回复" that has an "编辑" action on
 * the right. Tapping that action toggles check mode in MessageReplyViewModel, and the activity
 * observes mCheckMode.
 */
package cn.melnoto.main.page.main.user.message

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

/**
 * 用户消息中回复的承载页面
 */
class MessageReplyActivity : BaseVmActivity<MessageReplyViewModel>() {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_message_up

    override fun viewModelClass(): Class<MessageReplyViewModel> = MessageReplyViewModel::class.java

    override fun initView() {
        setHeadTitle("回复")
        setHeadTitleColor(R.color.text_color)
        setHeadRightTextColor(R.color.text_color2)
        setHeadRightText("编辑")
        setBackIsWhite(false)

        // Adds the fragment only when none is attached, so a recreated activity with restored
        // fragments does not get a second copy.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction().add(R.id.frameLayout, MessageReplyFragment()).commit()
    }

    override fun initData() {

    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun onActionClick() {
        //编辑，取消
        mViewModel.changeCheckMode(false, false)
    }

    override fun observe() {
        super.observe()
        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this, 17))
    }
}
