/*
 * Hosts MessageFollowFragment in R.id.frameLayout, passing the caller's user_id extra on in the
 * fragment's arguments. The header action and mCheckMode connect it to MessageFollowViewModel: the
 * action calls changeCheckMode, and each mCheckMode change goes to a TaggedChangeObserver created
 * with this activity and tag 16. start opens the screen only for a logged-in user and sends
 * everyone else to LoginActivity.
 */
package cn.melnoto.main.page.main.user.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.login.LoginActivity
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

class MessageFollowActivity : BaseVmActivity<MessageFollowViewModel>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_message_up
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun initData() {
    }

    override fun initView() {
        setHeadTitle("关注")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
        // Falls back to 0 when the caller supplied no user_id extra.
        val user_id = intent.getIntExtra("user_id", 0)
        var fragment: Fragment = MessageFollowFragment()
        val bundle = Bundle()
        bundle.putInt("user_id", user_id)
        fragment.arguments = bundle
        // After recreation the FragmentManager restores the old fragment, so a new one is added
        // only when the container is empty, which avoids stacking duplicates.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction().add(R.id.frameLayout, fragment).commit()
    }

    override fun viewModelClass(): Class<MessageFollowViewModel> = MessageFollowViewModel::class.java

    override fun observe() {
        super.observe()
        mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this, 16))
    }

    override fun onActionClick() {
        mViewModel.changeCheckMode(false, false)
    }

    companion object {
        //必须登录
        fun start(context: Context, user_id: Int) {
            // Without a login the login screen opens instead and the requested user_id is dropped.
            if (AppConfig.isLogin()) {
                val intent = Intent(context, MessageFollowActivity::class.java)
                intent.putExtra("user_id", user_id)
                context.startActivity(intent)
            } else {
                LoginActivity.start(context)
            }
        }
    }

}
