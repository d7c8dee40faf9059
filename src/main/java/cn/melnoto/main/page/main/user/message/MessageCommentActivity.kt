/*
 * Hosts the comment-message screen: it sets up the header and places one MessageCommentFragment
 * into the frame container. It observes the check mode of MessageCommentViewModel through a
 * TaggedChangeObserver tagged 14. The header action button toggles that mode on the view model.
 */
package cn.melnoto.main.page.main.user.message

import android.view.View
import androidx.lifecycle.Observer
import cn.talroro.cast.TaggedChangeObserver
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

        // The null check keeps a second fragment from being stacked on top of the one the fragment
        // manager restores after the activity is recreated.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction().add(R.id.frameLayout, MessageCommentFragment()).commit()
    }

    override fun observe() {
        super.observe()

        mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this, 14))
    }

    override fun onActionClick() {
        // With fromItem false the second argument is ignored and the mode flips, with an unset
        // mode counting as off; switching off also clears all selections.
        mViewModel.changeCheckMode(false, false)
    }
}
