package com.welvovel.base.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.welvovel.base.R

/**
 * Screen with a view model: the model exists before initView, then initData and observe run.
 */
abstract class BaseVmActivity<VM : BaseViewModel> : AbsActivity() {
    @get:JvmName("viewModelRef")
    lateinit var mViewModel: VM

    fun getMViewModel(): VM = mViewModel

    /** True once the view model exists (named as the callers read it). */
    fun isNullViewModel(): Boolean = ::mViewModel.isInitialized

    abstract fun viewModelClass(): Class<VM>

    abstract fun initView()

    abstract fun initData()

    override fun main(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        initData()
        observe()
    }

    open fun observe() {
        mViewModel.toastStr.observe(this) { toast(it ?: "") }
        mViewModel.submitting.observe(this) {
            if (it == true) showProgressDialog(R.string.loading) else hideProgressDialog()
        }
    }

    override fun getLightMode(): Boolean = false
}
