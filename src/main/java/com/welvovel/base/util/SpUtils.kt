package com.welvovel.base.util

import android.content.Context

private const val SP_NAME = "app_config"

/** Reads a String, Boolean, Int, Long or Float preference, or default when it is not stored. */
@Suppress("UNCHECKED_CAST")
fun <T> getSpValue(context: Context, key: String, default: T): T {
    val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return when (default) {
        is String -> sp.getString(key, default)
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> throw IllegalArgumentException("unsupported preference type")
    } as T
}

fun <T> putSpValue(context: Context, key: String, value: T) {
    val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
    when (value) {
        is String -> editor.putString(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        null -> editor.remove(key)
        else -> throw IllegalArgumentException("unsupported preference type")
    }
    editor.apply()
}
