package cn.melnoto.main.page.main.user.message

import android.view.View
import androidx.lifecycle.Observer
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

class MessageCommentActivity : BaseVmActivity<MessageCommentViewModel>() {

    override fun viewModelClass(): Class<MessageCommentViewModel> {
        return MessageCommentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_up
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun initView() {
        setHeadTitle("评论")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)

        supportFragmentManager.beginTransaction().add(R.id.frameLayout, MessageCommentFragment()).commit()
    }

    override fun observe() {
        super.observe()

        // In check mode the action icon shows the cancel drawable and the text label is hidden;
        // outside it the icon is gone and the label returns.
        mViewModel.mCheckMode.observe(this, Observer { value ->
            setActionIvVisibility(if (value) View.VISIBLE else View.GONE)
            setActionIvResource(if (value) R.drawable.ic_cancel_black_24dp else R.drawable.ic_remove_white_36dp)
            setActionTvNameVisibility(!value)
        })
    }

    override fun onActionClick() {
        // With fromItem false the second argument is ignored, so this toggles check mode; leaving
        // it clears every selection.
        mViewModel.changeCheckMode(false, false)
    }
}
