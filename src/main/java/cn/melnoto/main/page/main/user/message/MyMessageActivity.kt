/*
 * Screen that loads a message summary on start and wires four rows to click handlers. initData
 * calls MyMessageViewModel.getData, and observe attaches a TaggedChangeObserver with tag 19 to
 * mSystemMessageBeans so that each posted result reaches this activity.
 */
package cn.melnoto.main.page.main.user.message

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmActivity

class MyMessageActivity : BaseVmActivity < MyMessageViewModel > () {
    companion object{
        const val sourceType = 0
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_my_message
    }

    override fun getLightMode(): Boolean {
        return true
    }
    override fun initData() {
        // The view model runs the request in a coroutine, so results arrive through the observer
        // rather than here.
        mViewModel.getData()
    }

    override fun initView() {
        // Rows rl1 to rl4 share one listener class and are told apart by the indexes 0 to 3.
        findViewById<RelativeLayout>(R.id.rl1).setOnClickListener(MyMessageActivityClickListener(this,0))
        findViewById<RelativeLayout>(R.id.rl2).setOnClickListener(MyMessageActivityClickListener(this,1))
        findViewById<RelativeLayout>(R.id.rl3).setOnClickListener(MyMessageActivityClickListener(this,2))
        findViewById<RelativeLayout>(R.id.rl4).setOnClickListener(MyMessageActivityClickListener(this,3))
    }

    override fun viewModelClass(): Class<MyMessageViewModel> {
        return MyMessageViewModel::class.java
    }

    override fun onActionClick() {
        
    }

    @SuppressLint("SetTextI18n")
    override fun observe() {
        super.observe()
        mViewModel.mSystemMessageBeans.observe(this, TaggedChangeObserver(this,19))
    }
}
