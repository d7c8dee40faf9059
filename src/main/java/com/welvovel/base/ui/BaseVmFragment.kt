package com.welvovel.base.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welvovel.base.ext.showToast

/**
 * Fragment with a view model: initView runs once the view exists, lazyLoadData on the first resume.
 */
abstract class BaseVmFragment<VM : BaseViewModel> : AbsFragment() {
    @get:JvmName("viewModelRef")
    lateinit var mViewModel: VM
    private var lazyLoaded = false

    fun getMViewModel(): VM = mViewModel

    abstract fun viewModelClass(): Class<VM>

    abstract fun initView()

    open fun lazyLoadData() {}

    open fun isActivityMode(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = if (isActivityMode()) {
            ViewModelProvider(requireActivity()).get(viewModelClass())
        } else {
            ViewModelProvider(this).get(viewModelClass())
        }
        initView()
        // The model's toasts show on every screen, also where observe() is overridden whole.
        mViewModel.toastStr.observe(viewLifecycleOwner) {
            if (!TextUtils.isEmpty(it)) mContext.showToast(it)
        }
        observe()
    }

    open fun observe() {}

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoadData()
        }
    }
}
