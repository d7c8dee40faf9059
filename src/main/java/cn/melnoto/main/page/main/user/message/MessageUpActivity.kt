/*
 * Hosts MessageUpFragment under a light header titled "点赞" and passes the incoming user_id extra
 * into the fragment's arguments. It observes its view model's mCheckMode with a
 * TaggedChangeObserver tagged 18. Clicking the header action toggles check mode. start sends users
 * who are not logged in to LoginActivity instead of this screen.
 */
package cn.melnoto.main.page.main.user.message

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.melnoto.main.R
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.page.login.LoginActivity

import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

class MessageUpActivity : BaseVmActivity<MessageUpViewModel>() {

    override fun viewModelClass(): Class<MessageUpViewModel> {
        return MessageUpViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_up
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun initView() {
        setHeadTitle("点赞")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
        // Defaults to 0 when the extra is missing.
        val user_id = intent.getIntExtra("user_id", 0)
        val fragment = MessageUpFragment()
        fragment.arguments = Bundle().apply { putInt("user_id", user_id) }
        // The fragment is added only when the container is empty, so a restored fragment after
        // recreation is not stacked with a second one.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, fragment)
            .commit()
    }

    override fun initData() {
    }

    override fun observe() {
        super.observe()
        mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this, 18))
    }

    override fun onActionClick() {
        // With focus false, changeCheckMode toggles the current mode rather than setting it.
        mViewModel.changeCheckMode(false, false)
    }


    companion object {
        fun start(context: Context, user_id: Int) {
            if (!AppConfig.isLogin()) {
                // Returns the Unit result of LoginActivity.start, so this screen is never launched
                // for a logged-out user.
                return LoginActivity.start(context)
            }
            context.startActivity(
                Intent(
                    context,
                    MessageUpActivity::class.java
                ).putExtra("user_id", user_id)
            )
        }
    }
}
