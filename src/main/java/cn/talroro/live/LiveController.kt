package cn.talroro.live

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import cn.talroro.R
import cn.talroro.normal.ControllerClickListener
import com.welvovel.base.util.PlayerUtils
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videoplayer.controller.GestureVideoController

/**
 * Controller of the live player: a top bar with back, channel title and the current line
 * ("线路N"); tapping the line asks the listener to switch to the next one.
 */
class LiveController(context: Context) : GestureVideoController(context) {

    private lateinit var title: TextView
    private lateinit var source: TextView
    private lateinit var topBar: View

    override fun getLayoutId(): Int = R.layout.layout_live_controller

    override fun initView() {
        super.initView()
        topBar = findViewById(R.id.ll_live_top)
        title = findViewById(R.id.tv_live_title)
        source = findViewById(R.id.tv_live_source)
        findViewById<ImageView>(R.id.iv_live_back).setOnClickListener {
            PlayerUtils.scanForActivity(getContext())?.finish()
        }
    }

    /**
     * Adds the loading, error and gesture views and routes the line button to [listener].
     */
    fun addControlComponent(listener: ControllerClickListener) {
        val prepareView = PrepareView(getContext())
        prepareView.setClickStart()
        addControlComponent(prepareView, ErrorView(getContext()), GestureView(getContext()))
        source.setOnClickListener { listener.onClick(it) }
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    /** Shows the number (1-based) of the line now playing. */
    fun setSource(index: Int) {
        source.text = "线路$index"
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        super.onVisibilityChanged(isVisible, anim)
        topBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
