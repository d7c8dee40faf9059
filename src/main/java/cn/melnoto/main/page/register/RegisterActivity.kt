/*
 * Hosts one screen that serves either registration (type 0) or password recovery (any other type),
 * chosen by the extras that start() puts on the Intent. initView reads those extras, sets the
 * header, and hides the code input when the configured register status is 0. It then hands both
 * buttons to click listeners. observe binds three view-model results to RegisterObserver
 * instances, and countDownCoroutines runs a per-second countdown whose callbacks update a resend
 * button.
 */
package cn.melnoto.main.page.register

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.talroro.cast.MultiActionClickListener
import cn.melnoto.main.R
import cn.melnoto.main.page.feedback.DispatchClickListener
import cn.melnoto.main.page.main.MainActivity

import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class RegisterActivity : BaseVmActivity<RegisterViewModel>() {

    companion object {

        val KEY_TYPE = "type"

        /**
         * initView reads these two extras back, defaulting to false and 0 when they are absent.
         */
        fun start(context: Context, type: Int, isPlay: Boolean = false) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("isPlay", isPlay)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

    var type = 0
    override fun viewModelClass(): Class<RegisterViewModel> = RegisterViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun getLightMode(): Boolean = true

    var isPlay = false
    val play get() = isPlay
    val toPhoneCode: TextView get() = findViewById(R.id.send_sms_r)
    var isCountDown = false

    override fun initView() {
        if (intent != null) {
            isPlay = intent.getBooleanExtra("isPlay", false)
        }
        type = intent.getIntExtra(KEY_TYPE, 0)
        // This is null when no config is loaded; null is not 0, so the code field then stays
        // visible.
        val registerStatus = AppConfig.getConfigInfo()?.register_status

        setHeadBackgroundColor(R.drawable.bg_main_spread)
        setHeadTitleColor(R.color.white)

        setHeadRightText("登录")
        setHeadRightTextSize(14f)

        if (type == 0) {
            setHeadTitle("注册")
        } else {
            setHeadTitle("找回密码")
            // In recovery mode the submit button reads "确定" (confirm) instead of its layout text.
            findViewById<TextView>(R.id.login).text = "确定"
        }
        if (registerStatus == 0) {
            findViewById<EditText>(R.id.et_code_r).visibility = View.GONE
            findViewById<View>(R.id.view_code).visibility = View.GONE
        }

        findViewById<TextView>(R.id.send_sms_r)
            .setOnClickListener(MultiActionClickListener(this,9))
        findViewById<TextView>(R.id.login)
            .setOnClickListener(DispatchClickListener(this, registerStatus, 9))

    }

    var countDownJob: Job? = null
    override fun initData() {
    }

    // Emits total, total - 1, ..., 0 once per second on the main dispatcher
    @ExperimentalCoroutinesApi
    fun countDownCoroutines(
        total: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job {
        // For example, total 3 emits 3, 2, 1, 0 with a one-second delay after each, so onFinish
        // fires about four seconds after start.
        return flow {
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Main)
            .onStart {
                // This runs before the first value is emitted.
                onStart?.invoke()
            }
            .onCompletion {
                // This also runs when the returned Job is cancelled or the flow fails, so onFinish
                // does not only follow the value 0.
                onFinish?.invoke()
            }
            .onEach {
                // flowOn moves only the upstream loop, so this callback runs in the context of the
                // scope passed to launchIn.
                onTick.invoke(it)
            }
            .launchIn(scope)
    }

    override fun observe() {
        mViewModel.apply {
            // Each LiveData gets its own RegisterObserver, tagged 0, 1 or 2. Each is bound to this
            // activity's lifecycle, so updates stop once the activity is destroyed.
            smsBean.observe(this@RegisterActivity, RegisterObserver(this@RegisterActivity,0))
            findPassBean.observe(this@RegisterActivity, RegisterObserver(this@RegisterActivity,1))
            loginDataBean.observe(this@RegisterActivity, RegisterObserver(this@RegisterActivity,2))
        }
    }


    override fun onActionClick() {
        onBackPressed()
    }

    fun skip2Main() {
        startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
        // finish() removes this screen, so going back from the main screen does not return here.
        finish()
    }

}
