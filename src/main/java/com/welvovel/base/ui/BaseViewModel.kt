package com.welvovel.base.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of every screen model: toastStr and submitting are shown by the base screens' observe().
 */
open class BaseViewModel : ViewModel() {
    val toastStr: MutableLiveData<String> = MutableLiveData()
    val submitting: MutableLiveData<Boolean> = MutableLiveData()

    /** Runs block on the main thread in viewModelScope; an exception goes to error. The Job can cancel it. */
    fun launch(block: suspend () -> Unit, error: suspend (Exception) -> Unit): Job =
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                error(e)
            }
        }

    fun launch2(block: suspend () -> Unit, error: suspend (Exception) -> Unit) = launch(block, error)
}
