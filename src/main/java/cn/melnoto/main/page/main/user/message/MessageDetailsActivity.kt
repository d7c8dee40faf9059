/*
 * Shows one message whose title, content and time arrive as intent extras, then passes the message
 * id to the view model. Layout and light mode come from the constructor defaults, because the
 * system creates the activity through the no-argument constructor.
 */
package cn.melnoto.main.page.main.user.message

import android.widget.TextView
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

class MessageDetailsActivity(private val layoutId :Int = R.layout.activity_message_details,private val lightMode: Boolean = true): BaseVmActivity<MessageDetailsViewModel>() {

    override fun viewModelClass(): Class<MessageDetailsViewModel> {
        return MessageDetailsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }

    override fun initData() {

    }

    override fun initView() {
        setBackIsWhite(false)
        setHeadTitle("消息详情")
        setHeadTitleColor(R.color.text_color)
        findViewById<TextView>(R.id.tv_msg_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_msg_content).text = intent.getStringExtra("content")
        findViewById<TextView>(R.id.tv_msg_time).text = intent.getStringExtra("time")
        // A missing id extra gives 0.
        mViewModel.initShow(intent.getIntExtra("id",0))

    }

}
