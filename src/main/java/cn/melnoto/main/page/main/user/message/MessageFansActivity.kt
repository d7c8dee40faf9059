/*
 * Opens a fan list for a given user id, or the login screen instead when nobody is logged in. The
 * activity only supplies the header and hosts a MessageFansFragment in R.id.frameLayout, passing
 * the user id through the fragment's arguments under the same "user_id" key.
 */
package cn.melnoto.main.page.main.user.message

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import cn.melnoto.main.page.login.LoginActivity

import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

class MessageFansActivity :BaseVmActivity<MessageFansViewModel>() {
    companion object {
        /**
         * When not logged in, user_id is dropped and only the login screen is started.
         */
        fun start(context: Context,user_id:Int){
            if(!AppConfig.isLogin()){
                LoginActivity.start(context)
            }else {
                val intent=Intent(context,MessageFansActivity::class.java)
                intent.putExtra("user_id",user_id)
                context.startActivity(intent)
            }
        }
    }
    override fun viewModelClass(): Class<MessageFansViewModel> {
        return MessageFansViewModel::class.java
    }
    override fun getLightMode(): Boolean {
        return true
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_message_up
    }
    override fun initView() {
        setHeadTitle("粉丝")
        setHeadTitleColor(R.color.text_color)
        setBackIsWhite(false)
        // A missing extra yields 0, which is forwarded to the fragment unchanged.
        val user_id = intent.getIntExtra("user_id",0)
        var fragment = MessageFansFragment()
        var bundle = Bundle()
        bundle.putInt("user_id",user_id)
        fragment.arguments = bundle
        // On recreation the fragment manager already holds a restored fragment, so the new one is
        // discarded rather than stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) supportFragmentManager.beginTransaction().add(R.id.frameLayout,fragment).commit()
    }

    override fun initData() {}

    override fun observe() {
        super.observe()
        // Tag 15 identifies this activity's use of the shared observer class.
        mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this,15))
    }

    override fun onActionClick() {
        // The header action click leaves check mode by passing false for both flags.
        mViewModel.changeCheckMode(false, false)
    }

}
