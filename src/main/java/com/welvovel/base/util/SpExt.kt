package com.welvovel.base.util

import android.content.Context

fun <T> Context.putSpValue(key: String, value: T) = putSpValue(this, key, value)
