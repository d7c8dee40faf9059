/*
 * Login and registration screen. initView wires its buttons to LoginClickListener and
 * LoginClickListener2 with numeric codes, and adds three text watchers that rerun isSel after
 * every edit. observe sends four view-model results to LoginObserver. isSel reads the inputs,
 * isLogin and the config's register_status, then returns whether the form is complete while also
 * setting the selected state of the login and send_sms views. countDownCoroutines builds a
 * one-per-second countdown Job whose callback shapes match ResendCountdownTick and ResendEnabler.
 */
package cn.melnoto.main.page.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainActivity

import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.getSpValue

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

class LoginActivity: BaseVmActivity<LoginViewModel>() {

    var type = 0
    var countDownJob: Job? = null
    var isPlay:Boolean = false
    //true 为登录，false 为注册
    var isLogin = true
    /**
     * The JvmName is required because isLogin already compiles to a setLogin setter, so this alias
     * would clash with it on the JVM. Reads and writes pass straight through to isLogin.
     */
    @set:JvmName("setLoginAlias")
    var login by this::isLogin
    val play get() = isPlay
    companion object {
        fun start(context: Context){
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Emits total, total-1, … 0 and waits one second after each value, so total = 60 gives 61
     * ticks and onFinish fires about 61 s after onStart. onCompletion also runs when the returned
     * Job is cancelled. flowOn moves only the emitting loop to Main, and the other stages run in
     * scope's context.
     */
    @ExperimentalCoroutinesApi
    fun countDownCoroutines(
        total: Int,
        scope: CoroutineScope,
        onTick: (current: Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job {
        return flow {
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Main)
            .onStart { onStart?.invoke() }
            .onCompletion { onFinish?.invoke() }
            .onEach { onTick.invoke(it) }
            .launchIn(scope)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        val etPhone = findViewById<EditText>(R.id.et_phone)
        // mContext!! throws if no context is set, and the cast throws if the returned value is not
        // a String.
        etPhone.setText(getSpValue<String>(mContext!!, "phone","") as String)
        val etPass = findViewById<EditText>(R.id.et_password)
        etPass.setText(getSpValue<String>(mContext!!, "password","") as String)
    }

    override fun initView() {
        if (intent != null) {
            isPlay = intent.getBooleanExtra("isPlay",false)
        }
        // Read once here, so the listeners keep this snapshot, while isSel reads the config again
        // on each call.
        var registerType = AppConfig.configInfo?.register_status
        findViewById<TextView>(R.id.login).setOnClickListener(LoginClickListener2(this,registerType,0))
        // The three watchers together keep the login button's state in step with the phone,
        // password and code fields.
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.login).isSelected = isSel()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.login).isSelected = isSel()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.login).isSelected = isSel()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        findViewById<LinearLayout>(R.id.to_register).setOnClickListener(LoginClickListener2(this,registerType,1))
        findViewById<TextView>(R.id.to_setting).setOnClickListener(LoginClickListener2(this,registerType, 2))
        findViewById<TextView>(R.id.send_sms).setOnClickListener(LoginClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(LoginClickListener(this, 1))
    }

    /**
     * The phone must be exactly 11 characters and the password 6 to 18, so a 5-character password
     * returns false even with a valid phone.
     */
    fun isSel(): Boolean {
        var registerType = AppConfig.configInfo?.register_status
        val etPhone = findViewById<EditText>(R.id.et_phone).text.toString();
        val etPass = findViewById<EditText>(R.id.et_password).text.toString();
        val etCode = findViewById<EditText>(R.id.et_code).text.toString();
        if (!isLogin) {
            //注册时如果是验证码,则需要填写验证码
            if(registerType != 0 && TextUtils.isEmpty(etCode)){
                return false
            }

        }
        if(TextUtils.isEmpty(etPhone) || etPhone.length != 11){
            findViewById<TextView>(R.id.login).isSelected = false
            findViewById<TextView>(R.id.send_sms).isSelected = false
            return false
        }
        else if ("获取验证码" == findViewById<TextView>(R.id.send_sms).text || "重新发送" == findViewById<TextView>(
                R.id.send_sms
            ).text
        ) {
            findViewById<TextView>(R.id.send_sms).isSelected = true
        }

        if(TextUtils.isEmpty(etPass) || etPass.length < 6 || etPass.length > 18){
            findViewById<TextView>(R.id.login).isSelected = false
            return false
        }

        return true
    }

    /**
     * Each stream gets its own LoginObserver index from 0 to 3, with this activity as the
     * lifecycle owner.
     */
    override fun observe() {
        mViewModel.apply {
            loginDataBean.observe(this@LoginActivity, LoginObserver(this@LoginActivity, 0))
            smsBean.observe(this@LoginActivity, LoginObserver(this@LoginActivity, 1))
            findPassBean.observe(this@LoginActivity, LoginObserver(this@LoginActivity, 2))
            registerDataBean.observe(this@LoginActivity, LoginObserver(this@LoginActivity, 3))
        }
    }

    override fun viewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun getLightMode(): Boolean {
        return true;
    }


    /**
     * Any touch that no child view consumes closes the screen, for example a tap on the empty area
     * around the form.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return true
    }



    /**
     * The no-title feature takes effect only if it is requested before the content view is set.
     */
    override fun setNotittle() {
        super.setNotittle();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * finish removes this screen, so going back from MainActivity does not return to login.
     */
    fun skip2Main() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
