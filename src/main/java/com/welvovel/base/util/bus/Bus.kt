package com.welvovel.base.util.bus

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus

object Bus {
    inline fun <reified T> observe(key: String, owner: LifecycleOwner, crossinline block: (T) -> Unit) {
        LiveEventBus.get(key, T::class.java).observe(owner) { block(it) }
    }
}
